/*
 * Posts questionId with the session, and Gson sends it as 0 until setQuestionId is called.
 * CommentsParam and QuestionListParam extend it.
 */
package com.renrevia.app.folk.common.net.param;

/**
 * A request about one question.
 */
public class QuestionParam extends SessionParam {

    private long questionId;

    public QuestionParam(String sessionId) {
        super(sessionId);
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
