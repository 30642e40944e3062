package com.renrevia.app.folk.common.baishi.bean;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * A reply (content) posted under the Q&A reply id.
 */
public class QaReplyCreateRequestBean extends SessionParam {

    public String content;
    public long id;

    public QaReplyCreateRequestBean(String sessionId) {
        super(sessionId);
    }
}
