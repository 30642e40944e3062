package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Sticky bus event carrying a type (501: the main screen is up).
 */
public class DataBean007 {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
