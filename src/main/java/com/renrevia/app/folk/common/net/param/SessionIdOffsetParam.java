package com.renrevia.app.folk.common.net.param;

/**
 * A page of what belongs to one thing (id). Note the order: offset first, then the session.
 */
public class SessionIdOffsetParam extends OffsetParam {

    public long id;

    public SessionIdOffsetParam(int offset, String sessionId) {
        super(sessionId, offset);
    }
}
