package com.renrevia.app.folk.common.workstation.bean;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Hands an existing entity on: its category (e.g. 9 a question) and id.
 */
public class AssignRequestBean extends SessionParam {

    public int entityCategory;
    public int entityId;

    public AssignRequestBean(String sessionId) {
        super(sessionId);
    }
}
