/*
 * Carries one reply to a moment, with nested replies held in two lists of the same type,
 * replyComments and children, so a thread forms a tree. It is Serializable, and Java serialization
 * of an instance also walks attachment and both lists, so their contents must be serializable too.
 * All fields are public, and getters and setters exist for only some of them.
 */
package com.renrevia.app.folk.common.bean.moment;

import com.renrevia.app.folk.common.mentality.bean.Attachments;

import java.io.Serializable;
import java.util.List;

public class MomentReplyBean implements Serializable {

    public long id;
    public String createdAt;
    public String content;
    public long momentId;
    public long postUserId;
    public long receiveUserId;
    /**
     * Several names come in two spellings that are separate fields: postusername and postUserName,
     * receiveusername and receiveUserName, and posticon and postUserIcon. The accessors reach only
     * postusername, receiveusername and posticon, so code using the other spelling must read the
     * field directly.
     */
    public String postusername;
    public String receiveusername;
    public String position;
    public String receiveicon;
    public String posticon;
    public String postUserIcon;
    public String postUserName;
    public String receiveUserName;
    public Attachments attachment;
    public int childTotal;
    public int subReplyTotal;
    public boolean canDelete;
    /**
     * Nested replies of the same type. The list is null until set, and getReplyComments returns it
     * as is, so edits made through it change this bean.
     */
    public List<MomentReplyBean> replyComments;
    public long replyCount;
    public long infoId;
    public long userId;
    public long commentId;
    public long replyId;
    public long rootId;
    public long rootChildId;
    public long total;
    public int likeGiven;
    public int likeTotal;
    /**
     * A second nested list kept apart from replyComments. It has no accessor and is used as a
     * plain field.
     */
    public List<MomentReplyBean> children;
    /**
     * desendantTotal, total, childTotal, subReplyTotal and replyCount are separate counters.
     * Nothing here keeps them in step with each other or with the sizes of the nested lists.
     */
    public long desendantTotal;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public long getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(long postUserId) {
        this.postUserId = postUserId;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getPostusername() {
        return postusername;
    }

    public void setPostusername(String postusername) {
        this.postusername = postusername;
    }

    public String getReceiveusername() {
        return receiveusername;
    }

    public void setReceiveusername(String receiveusername) {
        this.receiveusername = receiveusername;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getReceiveicon() {
        return receiveicon;
    }

    public void setReceiveicon(String receiveicon) {
        this.receiveicon = receiveicon;
    }

    public String getPosticon() {
        return posticon;
    }

    public void setPosticon(String posticon) {
        this.posticon = posticon;
    }

    public Attachments getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachments attachment) {
        this.attachment = attachment;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public List<MomentReplyBean> getReplyComments() {
        return replyComments;
    }

    public void setReplyComments(List<MomentReplyBean> replyComments) {
        this.replyComments = replyComments;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
