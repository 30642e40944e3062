package com.renrevia.app.folk.common.net.param;

/**
 * The asker's rating of the answers to a question.
 */
public class CommentsParam extends QuestionParam {

    private String content;
    private int stars;

    public CommentsParam(String sessionId) {
        super(sessionId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
