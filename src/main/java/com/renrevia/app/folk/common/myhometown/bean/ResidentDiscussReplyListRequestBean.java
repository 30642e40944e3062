/*
 * Offset-paged request for replies to item id, with a poster field; session id and offset go to
 * OffsetParam.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

public class ResidentDiscussReplyListRequestBean extends OffsetParam {
    public long poster;
    public long id;

    public ResidentDiscussReplyListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
