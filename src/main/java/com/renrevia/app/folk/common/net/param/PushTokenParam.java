package com.renrevia.app.folk.common.net.param;

/**
 * The device's push token, so that the server's pushes reach this user.
 */
public class PushTokenParam extends SessionParam {

    public String token;

    public PushTokenParam(String sessionId, String token) {
        super(sessionId);
        this.token = token;
    }
}
