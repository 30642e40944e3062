/*
 * One nested reply: id, author name and icon, content, attachment and creation time, plus the
 * receiver's id, name and icon.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.mentality.bean.Attachments;

import java.io.Serializable;

public class ResidentDiscussSubReplyBean implements Serializable {

    public long createdAt;
    public int id;
    public long receiverId;
    public String name;
    public String content;
    public String receiverIcon;
    public String icon;
    public String receiverName;
    public Attachments attachment;
}
