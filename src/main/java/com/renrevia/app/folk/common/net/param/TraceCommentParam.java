/*
 * Posts content, entityId, entityCategory and stars with the session, each set by its setter. An
 * unset int goes as 0, while an unset content is left out by Gson.
 */
package com.renrevia.app.folk.common.net.param;

/**
 * The asker's rating of how a thing (entityCategory, entityId) was handled.
 */
public class TraceCommentParam extends SessionParam {

    private String content;
    private int entityId;
    private int entityCategory;
    private int stars;

    public TraceCommentParam(String sessionId) {
        super(sessionId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityCategory(int entityCategory) {
        this.entityCategory = entityCategory;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
