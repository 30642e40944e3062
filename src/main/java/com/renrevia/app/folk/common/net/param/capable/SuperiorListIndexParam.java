package com.renrevia.app.folk.common.net.param.capable;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A page of capable people, filtered: categoryId 0 all; certified 0 all, 1 yes, 2 no;
 * orderby 0 default, 1 highest certification, 2 most members; regionId 0 anywhere.
 * offset and ts are what the previous page returned.
 */
public class SuperiorListIndexParam extends SessionParam {

    private int categoryId;
    private int certified;
    private int scope;
    private int orderby;
    private int regionId;
    private int offset;
    private String ts;

    public SuperiorListIndexParam(String sessionId) {
        super(sessionId);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
