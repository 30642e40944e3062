package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: the unread dots of a kind of message (type) changed; time and userID tell when
 * and for whom, where the poster knows.
 */
public class DataBean006 {

    private int type;
    private long time;
    private long userID;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public long getUserID() {
        return userID;
    }
}
