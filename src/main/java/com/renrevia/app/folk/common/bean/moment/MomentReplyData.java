/*
 * Wraps a reply in two independent fields: public obj, and private object reached only through its
 * accessors.
 */
package com.renrevia.app.folk.common.bean.moment;

/**
 * 获取评论的数据 对象
 */

public class MomentReplyData {
    public MomentReplyBean obj;
    private MomentReplyBean object;

    public MomentReplyBean getObject() {
        return object;
    }

    public void setObject(MomentReplyBean object) {
        this.object = object;
    }
}
