/*
 * Serializable holder for an advice as the detail screen keeps it. Each field is private with a
 * getter and setter. Two are exceptions: category can only be set, and newReplyCount can only be
 * read. Numbers stay 0 and strings null until set.
 */
package com.renrevia.app.folk.common.bean.policy;

import java.io.Serializable;

/**
 * A policy advice (or reported event) as its detail screen keeps it; newReplyCount counts the
 * replies its asker has not seen.
 */
public class PolicyAdviceBean implements Serializable {

    private long id;
    private long createdAt;
    private int category;
    private long userId;
    private String icon;
    private String username;
    private int replyTotal;
    /**
     * Has a getter but no setter, so code using this class can read the unseen count but not
     * change it.
     */
    private int newReplyCount;
    private String content;
    private int anonymous;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public int getNewReplyCount() {
        return newReplyCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Kept as an int rather than a boolean, so callers compare its value instead of testing a
     * flag.
     */
    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }
}
