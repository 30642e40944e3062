package com.renrevia.app.folk.common.net.param;

/**
 * A paged request: offset is what the previous page returned, 0 for the first; ts is the time
 * of the first page, so that later pages continue the same list.
 */
public class OffsetParam extends SessionParam {

    public int offset;
    public String ts;

    public OffsetParam(String sessionId, int offset) {
        super(sessionId);
        this.offset = offset;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
