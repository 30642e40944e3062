package com.renrevia.app.folk.common.net.param;

/**
 * A request about one user, by id.
 */
public class UserParam extends SessionParam {

    private long userId;

    public UserParam(String sessionId) {
        super(sessionId);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
