package com.renrevia.app.folk.common.net.param.event;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A page of volunteer activities: category 0 all; status 0 all, 1 open, 2 closed; type 0 all
 * activities, 2 the user's own; orderby 0 default, 1 highest certification, 2 most signed up;
 * size rows per page; offset what the previous page returned.
 */
public class ActivityListParam extends SessionParam {

    private int category;
    private int status;
    private int regionId;
    private int type;
    private int orderby;
    private int size;
    private int offset;

    public ActivityListParam(String sessionId) {
        super(sessionId);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
