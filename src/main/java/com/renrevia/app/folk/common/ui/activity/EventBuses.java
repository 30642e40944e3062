package com.renrevia.app.folk.common.ui.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registers a screen on the greenrobot bus when it has @Subscribe methods and has not registered
 * itself (the bus refuses both a class without subscribers and a second registration).
 */
public class EventBuses {

    public static void registerGreen(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber) && hasSubscribers(subscriber.getClass())) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterGreen(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscribers(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
