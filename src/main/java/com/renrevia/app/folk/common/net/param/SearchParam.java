package com.renrevia.app.folk.common.net.param;

/**
 * A further page of a list: offset is what the previous page returned.
 */
public class SearchParam extends OffsetParam {

    public SearchParam(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
