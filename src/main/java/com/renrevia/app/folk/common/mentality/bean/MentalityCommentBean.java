package com.renrevia.app.folk.common.mentality.bean;

/**
 * A user's comment on an expert, with its rating (stars 1 不满意, 2 一般, 3 满意).
 */
public class MentalityCommentBean {

    public String name;
    public String icon;
    public String content;
    public int stars;
    public long createdAt;
}
