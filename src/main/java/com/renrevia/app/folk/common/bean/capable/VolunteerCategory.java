/*
 * Holds the list of volunteer categories, each an int id and a name; ListBean is Serializable, so
 * a single category can be written with Java serialization.
 */
package com.renrevia.app.folk.common.bean.capable;

import java.io.Serializable;
import java.util.List;

/**
 * The volunteer activity categories.
 */
public class VolunteerCategory {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
