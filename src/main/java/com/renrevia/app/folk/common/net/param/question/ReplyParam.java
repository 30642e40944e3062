package com.renrevia.app.folk.common.net.param.question;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A request about one reply (like it, delete it).
 */
public class ReplyParam extends SessionParam {

    private long replyId;

    public ReplyParam(String sessionId) {
        super(sessionId);
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }
}
