package com.renrevia.app.folk.common.net.param;

/**
 * A reply to an answer or to one of its replies (replyId).
 */
public class QuestionChildReplyParam extends SessionParam {

    private String content;
    private long replyId;

    public QuestionChildReplyParam(String sessionId) {
        super(sessionId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }
}
