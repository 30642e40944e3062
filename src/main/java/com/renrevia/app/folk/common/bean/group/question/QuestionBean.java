package com.renrevia.app.folk.common.bean.group.question;

import com.renrevia.app.folk.common.bean.moment.AttachmentData;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a list. priority > 0 marks it urgent, anonymous > 0 hides the asker;
 * answerCount counts new answers, replyCount all of them. category is what it is: 9 a question,
 * 10 a policy advice, 16 another reported event.
 */
public class QuestionBean implements Serializable {

    private long id;
    private long groupId;
    private int category;
    private String icon;
    private String username;
    private String content;
    private String createdAt;
    private AttachmentData attachment;
    private int priority;
    private int anonymous;
    private int answerCount;
    private int replyCount;
    private List<QuestionReplyBean> reply;

    public long getId() {
        return id;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AttachmentData getAttachment() {
        return attachment;
    }

    public int getPriority() {
        return priority;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<QuestionReplyBean> getReply() {
        return reply;
    }
}
