package com.renrevia.app.folk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's friends (contacts).
 */
public class FrindListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One contact: type is the user type, capable 1 for a capable person, certified > 0 when
     * verified.
     */
    public static class ListBean implements Serializable {

        private String name;
        private String icon;
        private int type;
        private int capable;
        private int certified;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }

        public int getCapable() {
            return capable;
        }

        public int getCertified() {
            return certified;
        }
    }
}
