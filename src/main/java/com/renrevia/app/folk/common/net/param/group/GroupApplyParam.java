/*
 * Built with only the session; content and groupIds stay null until their setters run, and
 * groupIds keeps the very list passed in, so one request can name several groups.
 */
package com.renrevia.app.folk.common.net.param.group;

import com.renrevia.app.folk.common.net.param.SessionParam;

import java.util.List;

/**
 * Asks to join the groups given, with a note (content).
 */
public class GroupApplyParam extends SessionParam {

    private String content;
    private List<Long> groupIds;

    public GroupApplyParam(String sessionId) {
        super(sessionId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }
}
