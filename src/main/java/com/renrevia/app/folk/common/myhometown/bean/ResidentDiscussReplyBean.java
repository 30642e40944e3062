/*
 * One reply to a discussion: author name, icon, phone and user id, content and attachment, and
 * creation time. It also holds like total, likeGiven, comment count, title, and reply and
 * sub-reply totals.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.mentality.bean.Attachments;

import java.io.Serializable;

public class ResidentDiscussReplyBean implements Serializable {
    public long createdAt;
    public int id;
    public String name;
    public String content;
    public String cellPhone;
    public int userId;
    public int likeTotal;
    public Attachments attachment;
    public int likeGiven;
    public int commentCount;
    public String title;
    public String icon;
    public int replyTotal;
    public int subReplyTotal;
}
