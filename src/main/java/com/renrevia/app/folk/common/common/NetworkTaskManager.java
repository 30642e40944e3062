/*
 * A single shared instance maps each owner to its pending calls. addTask appends a call,
 * removeTask drops one call and then the owner's entry once it is empty, and cancelTasks removes
 * the entry and cancels each call in it. All three methods synchronize on the instance.
 */
package com.renrevia.app.folk.common.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Keeps each owner's calls in flight, so that a closing screen can cancel what it still waits for.
 */
public class NetworkTaskManager {

    private static final NetworkTaskManager INSTANCE = new NetworkTaskManager();

    /**
     * Owners are HashMap keys, matched by equals and hashCode and held strongly until their calls
     * are removed or cancelled.
     */
    private final Map<Object, List<Call<?>>> tasks = new HashMap<>();

    public static NetworkTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(Object owner, Call<?> call) {
        List<Call<?>> calls = tasks.get(owner);
        if (calls == null) {
            calls = new ArrayList<>();
            tasks.put(owner, calls);
        }
        // A call added twice is listed twice, and removeTask then drops only the first copy.
        calls.add(call);
    }

    public synchronized void removeTask(Object owner, Call<?> call) {
        List<Call<?>> calls = tasks.get(owner);
        if (calls != null) {
            calls.remove(call);
            if (calls.isEmpty()) {
                tasks.remove(owner);
            }
        }
    }

    public synchronized void cancelTasks(Object owner) {
        // Removing the entry before cancelling means a removeTask arriving later for the same
        // owner finds nothing and does nothing.
        List<Call<?>> calls = tasks.remove(owner);
        if (calls != null) {
            for (Call<?> call : calls) {
                call.cancel();
            }
        }
    }
}
