/*
 * Offset-paged request for discussion topics with a keyword field; session id and offset go to
 * OffsetParam.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

public class ResidentDiscussListRequestBean extends OffsetParam {
    public String keyword;

    public ResidentDiscussListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
