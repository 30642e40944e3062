/*
 * Wraps the list of child regions, each an int id with a name; getList returns the stored list, or
 * null when none was set.
 */
package com.renrevia.app.folk.common.bean;

import java.util.List;

/**
 * What regionDetail returns: the regions directly below a region.
 */
public class RegionDetailBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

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
