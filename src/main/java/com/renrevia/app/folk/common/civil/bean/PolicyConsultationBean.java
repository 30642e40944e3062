package com.renrevia.app.folk.common.civil.bean;

/**
 * A question put to a civil-affairs office: who asked, what, and its replies (replyUnchecked:
 * those the asker has not read).
 */
public class PolicyConsultationBean {

    public long id;
    public String name;
    public String icon;
    public String content;
    public long createdAt;
    public int replyTotal;
    public int replyUnchecked;
}
