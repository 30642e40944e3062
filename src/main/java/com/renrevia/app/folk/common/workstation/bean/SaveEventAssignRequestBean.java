package com.renrevia.app.folk.common.workstation.bean;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A new event to hand on, started from a chat message; content is its text.
 */
public class SaveEventAssignRequestBean extends SessionParam {

    public String content;

    public SaveEventAssignRequestBean(String sessionId) {
        super(sessionId);
    }
}
