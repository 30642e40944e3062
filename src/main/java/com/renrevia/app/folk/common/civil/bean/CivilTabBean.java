package com.renrevia.app.folk.common.civil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One service tab (icon and name); params carries the categories of a tab that opens a
 * multi-page screen.
 */
public class CivilTabBean implements Serializable {

    public String icon;
    public String name;
    public int type;
    public Params params;

    public static class Params implements Serializable {

        public List<Category> categories;

        public static class Category implements Serializable {

            public long id;
            public String name;
        }
    }
}
