package com.renrevia.app.folk.common.net.param;

/**
 * A page of the handling steps of one thing: entityCategory says what it is (9 question,
 * 10 policy advice, 16 other event), entityId which one.
 */
public class TraceListParam extends OffsetParam {

    private int entityId;
    private int entityCategory;

    public TraceListParam(String sessionId, int offset) {
        super(sessionId, offset);
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityCategory(int entityCategory) {
        this.entityCategory = entityCategory;
    }
}
