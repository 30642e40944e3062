package com.renrevia.app.folk.common.bean.moment;

/**
 * A reply to a moment: the same fields as MomentReplyBean.
 */
public class MomentReply extends MomentReplyBean {
}
