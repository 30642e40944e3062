package com.renrevia.app.folk.common.net.param;

/**
 * A request that carries only the session (the calls that take this type by name).
 */
public class SessionIdParam extends SessionParam {

    public SessionIdParam(String sessionId) {
        super(sessionId);
    }
}
