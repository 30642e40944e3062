package com.renrevia.app.folk.common.bean.moment;

import java.io.Serializable;

/**
 * One like: who gave it (id, name) and their avatar.
 */
public class Favour implements Serializable {

    private long userId;
    private String name;
    private String icon;

    public String getIcon() {
        return icon;
    }
}
