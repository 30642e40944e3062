package com.renrevia.app.folk.common.bean.eventBus;

/**
 * Bus event: a push notice arrived; the main screen refreshes its badges.
 */
public class DataBean002 {
}
