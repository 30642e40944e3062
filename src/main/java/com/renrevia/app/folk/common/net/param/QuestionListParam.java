package com.renrevia.app.folk.common.net.param;

/**
 * A page of a question's answers, from offset (what the previous page returned, 0 first).
 */
public class QuestionListParam extends QuestionParam {

    private int offset;

    public QuestionListParam(String sessionId) {
        super(sessionId);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
