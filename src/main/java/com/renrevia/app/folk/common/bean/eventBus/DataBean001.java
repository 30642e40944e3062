package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: an in-app message arrived; the main screen refreshes its badges.
 */
public class DataBean001 {
}
