/*
 * Carries the session and the id of the answer or reply to remove; questionReplyId is 0 until
 * setQuestionReplyId runs.
 */
package com.renrevia.app.folk.common.net.param.question;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Deletes an answer or a reply to one.
 */
public class QuestionDelReplyParam extends SessionParam {

    private long questionReplyId;

    public QuestionDelReplyParam(String sessionId) {
        super(sessionId);
    }

    public void setQuestionReplyId(long questionReplyId) {
        this.questionReplyId = questionReplyId;
    }
}
