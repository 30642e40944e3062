/*
 * Holds a single sub-reply behind a getter and setter; unlike the other payloads here, it is not
 * Serializable.
 */
package com.renrevia.app.folk.common.myhometown.bean;

public class ResidentDiscussSubReplyData {

    private ResidentDiscussSubReplyBean object;

    public ResidentDiscussSubReplyBean getObject() {
        return object;
    }

    public void setObject(ResidentDiscussSubReplyBean object) {
        this.object = object;
    }
}
