package com.renrevia.app.folk.common.net.param.moment;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A comment on a moment (rootId 0), or a reply under the comment rootId to the reply parentId
 * (0: to the comment itself).
 */
public class MomentReplyParam extends SessionParam {

    private long momentId;
    private String content;
    private long rootId;
    private long parentId;

    public MomentReplyParam(String sessionId) {
        super(sessionId);
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
