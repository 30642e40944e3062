package com.renrevia.app.folk.common.bean.common;

/**
 * A reply as the comment lists keep it.
 */
public class ReplyDetailBean {
}
