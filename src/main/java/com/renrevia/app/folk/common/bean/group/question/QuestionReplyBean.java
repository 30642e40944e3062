package com.renrevia.app.folk.common.bean.group.question;

import java.io.Serializable;

/**
 * One answer shown under a question in a list; loginUserId is set on the client.
 */
public class QuestionReplyBean implements Serializable {

    private long postUserId;
    private String postUserName;
    private int loginUserId;

    public long getPostUserId() {
        return postUserId;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }
}
