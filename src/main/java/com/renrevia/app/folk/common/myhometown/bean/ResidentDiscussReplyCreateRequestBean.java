/*
 * Request to post a reply. It carries the session id through SessionParam, the text content and
 * the target id.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.mentality.bean.Attachments;
import com.renrevia.app.folk.common.net.param.SessionParam;

public class ResidentDiscussReplyCreateRequestBean extends SessionParam {
    public String content;
    public long id;
    /**
     * Starts as an empty Attachments object rather than null.
     */
    public Attachments attachment = new Attachments();

    public ResidentDiscussReplyCreateRequestBean(String sessionId) {
        super(sessionId);
    }
}
