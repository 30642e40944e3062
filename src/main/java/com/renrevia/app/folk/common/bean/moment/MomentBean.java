package com.renrevia.app.folk.common.bean.moment;

import java.io.Serializable;
import java.util.List;

/**
 * One moment (post) of a list. name and icon are the poster's; likeGiven 1 when the user
 * liked it; isTop 1 when pinned; collected non-zero when the user keeps it.
 */
public class MomentBean implements Serializable {

    public long id;
    public String name;
    public int likeTotal;
    public int replyTotal;
    public int likeGiven;
    public int isTop;
    private long userId;
    private String content;
    private String icon;
    private String createdAt;
    private String groupName;
    private String tag;
    private AttachmentData attachment;
    private int collected;
    /** The comments, each with its first replies (the details of a moment). */
    private List<MomentReplyBean> comments;

    public long getId() {
        return id;
    }

    public int getIsTop() {
        return isTop;
    }

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTag() {
        return tag;
    }

    public AttachmentData getAttachment() {
        return attachment;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public List<MomentReplyBean> getComments() {
        return comments;
    }
}
