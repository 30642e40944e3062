/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): see Subscriber. Delivers an event to every
 * registered method whose @Subscriber tag equals the post's tag and whose parameter takes the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /**
     * Subscriber methods are found by reflection on every post, walking each registered object's
     * classes; AndroidEventBus indexes them once at register.
     */
    public void post(final Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object target : targets) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    Subscriber s = method.getAnnotation(Subscriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (s == null || !s.tag().equals(tag) || params.length != 1
                            || (event != null && !box(params[0]).isInstance(event))) {
                        continue;
                    }
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            invoke(target, method, event);
                        }
                    };
                    if (s.mode() == ThreadMode.POST
                            || (s.mode() == ThreadMode.MAIN && Looper.myLooper() == Looper.getMainLooper())) {
                        call.run();
                    } else if (s.mode() == ThreadMode.MAIN) {
                        new Handler(Looper.getMainLooper()).post(call);
                    } else {
                        new Thread(call).start();
                    }
                }
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        return type;
    }

    /**
     * A subscriber's exception is rethrown to the poster as a RuntimeException; AndroidEventBus
     * catches it and prints the stack trace.
     */
    private static void invoke(Object target, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
