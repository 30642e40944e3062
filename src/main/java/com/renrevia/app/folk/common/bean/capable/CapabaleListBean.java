package com.renrevia.app.folk.common.bean.capable;

import com.renrevia.app.folk.common.bean.moment.CapableObject;

import java.io.Serializable;
import java.util.List;

/**
 * The capable-people list (capableIndex); only its page, DataBean, travels.
 */
public class CapabaleListBean {

    /**
     * One page: offset and ts are sent back to get the next one; offset 0 means no more.
     */
    public static class DataBean implements Serializable {

        private int offset;
        private String ts;
        private List<CapableObject> list;

        public int getOffset() {
            return offset;
        }

        public String getTs() {
            return ts;
        }

        public List<CapableObject> getList() {
            return list;
        }
    }
}
