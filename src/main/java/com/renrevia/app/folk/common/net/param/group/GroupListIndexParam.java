package com.renrevia.app.folk.common.net.param.group;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A page of groups: categoryId 0 all; superior 0 all, 1 capable (volunteer) groups, 2 plain
 * ones; orderby 0 default, 1 most members, 2 most content; regionId 0 anywhere; keyword
 * matches the name ("" for all). offset and ts are what the previous page returned.
 */
public class GroupListIndexParam extends SessionParam {

    private String keyword;
    private int categoryId;
    private int superior;
    private int scope;
    private int orderby;
    private int regionId;
    private int offset;
    private String ts;

    public GroupListIndexParam(String sessionId) {
        super(sessionId);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSuperior(int superior) {
        this.superior = superior;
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
