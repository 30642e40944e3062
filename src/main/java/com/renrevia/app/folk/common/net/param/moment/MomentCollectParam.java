package com.renrevia.app.folk.common.net.param.moment;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Keeps (value 1) or un-keeps (0) a moment; also pins (1) or unpins (0) it.
 */
public class MomentCollectParam extends SessionParam {

    private long momentId;
    private int value;

    public MomentCollectParam(String sessionId) {
        super(sessionId);
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
