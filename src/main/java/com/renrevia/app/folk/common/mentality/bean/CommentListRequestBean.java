package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

/**
 * A page of an expert's comments (comment_consultant): id is the expert's; stars 1-3 keeps the
 * comments of that rating, 0 all.
 */
public class CommentListRequestBean extends OffsetParam {

    public int stars;
    public long id;

    public CommentListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
