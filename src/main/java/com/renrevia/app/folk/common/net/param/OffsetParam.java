package com.renrevia.app.folk.common.net.param;

/**
 * A paged request: offset is what the previous page returned, 0 for the first.
 */
public class OffsetParam extends SessionParam {

    public int offset;

    public OffsetParam(String sessionId, int offset) {
        super(sessionId);
        this.offset = offset;
    }
}
