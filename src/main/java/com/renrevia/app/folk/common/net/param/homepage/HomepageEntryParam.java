package com.renrevia.app.folk.common.net.param.homepage;

/**
 * The older home page's feed: the session, the offset to read from and the category filter.
 */
public class HomepageEntryParam {

    public String sessionId;
    public int offset;
    public String category;

    public HomepageEntryParam(String sessionId, int offset) {
        this.sessionId = sessionId;
        this.offset = offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
