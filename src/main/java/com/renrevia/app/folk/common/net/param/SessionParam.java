package com.renrevia.app.folk.common.net.param;

/**
 * A request that carries the signed-in user's session.
 */
public class SessionParam {

    public String sessionId;

    public SessionParam(String sessionId) {
        this.sessionId = sessionId;
    }
}
