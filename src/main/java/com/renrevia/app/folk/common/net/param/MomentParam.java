package com.renrevia.app.folk.common.net.param;

/**
 * A request about one moment; value is the new state where one is set (1 like, 0 unlike).
 */
public class MomentParam extends SessionParam {

    private long momentId;
    private int value;

    public MomentParam(String sessionId) {
        super(sessionId);
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
