package com.renrevia.app.folk.common.net.param;

/**
 * Adopts an answer as the question's best.
 */
public class ChooseReplyAsAnswerParam extends SessionParam {

    public int replyId;

    public ChooseReplyAsAnswerParam(String sessionId, int replyId) {
        super(sessionId);
        this.replyId = replyId;
    }
}
