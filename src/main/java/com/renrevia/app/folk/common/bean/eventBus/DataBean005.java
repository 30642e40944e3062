package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: the screen in front (a question's detail) is to close.
 */
public class DataBean005 {
}
