/*
 * Offset-paged request for nested replies to item id, with an onlyChildNode field held as a long;
 * session and offset go to OffsetParam.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

public class ResidentDiscussSubReplyListRequestBean extends OffsetParam {
    public long onlyChildNode;
    public long id;

    public ResidentDiscussSubReplyListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
