package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: the activity with this id was reviewed, so lists drop it.
 */
public class DataBean009 {

    private long id;

    public DataBean009() {
    }

    public DataBean009(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
