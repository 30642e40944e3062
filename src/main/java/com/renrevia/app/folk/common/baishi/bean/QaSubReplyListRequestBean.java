package com.renrevia.app.folk.common.baishi.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

/**
 * A page of the replies under the Q&A reply id; onlyChildNode 1 leaves out their own replies.
 */
public class QaSubReplyListRequestBean extends OffsetParam {

    public long id;
    public long onlyChildNode;

    public QaSubReplyListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
