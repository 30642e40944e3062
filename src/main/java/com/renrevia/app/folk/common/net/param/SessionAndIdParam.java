package com.renrevia.app.folk.common.net.param;

/**
 * A request about one thing, by its id. Note the order: id first, then the session.
 */
public class SessionAndIdParam extends SessionParam {

    public long id;

    public SessionAndIdParam(long id, String sessionId) {
        super(sessionId);
        this.id = id;
    }
}
