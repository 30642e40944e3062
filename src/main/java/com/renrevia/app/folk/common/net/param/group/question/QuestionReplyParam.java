/*
 * Extends QuestionParam with the answer's text and attachment; the constructor passes only the
 * session on, so both fields stay null until their setters are called.
 */
package com.renrevia.app.folk.common.net.param.group.question;

import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.net.param.QuestionParam;

/**
 * An answer to a question: its text and voice clips.
 */
public class QuestionReplyParam extends QuestionParam {

    private String content;
    private AttachmentData attachment;

    public QuestionReplyParam(String sessionId) {
        super(sessionId);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachment(AttachmentData attachment) {
        this.attachment = attachment;
    }
}
