package com.renrevia.app.folk.common.net.param.user;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Asks a user (receiveUserId) to be friends, with a greeting (content).
 */
public class FriendApplyParam extends SessionParam {

    private long receiveUserId;
    private String content;

    public FriendApplyParam(String sessionId) {
        super(sessionId);
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
