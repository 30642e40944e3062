package com.renrevia.app.folk.common.workstation.bean;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Recalls a hand-on: the assignment record and the trace step it made.
 */
public class RecallResignRequestBean extends SessionParam {

    public long recordId;
    public long traceId;

    public RecallResignRequestBean(String sessionId) {
        super(sessionId);
    }
}
