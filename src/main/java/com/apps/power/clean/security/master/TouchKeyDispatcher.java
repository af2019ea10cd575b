package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a key to every callback registered for it.
 */
final class TouchKeyDispatcher {
    private final Map<String, List<TouchKeyCallback>> callbacks = new HashMap<>();

    synchronized void register(String key, TouchKeyCallback callback) {
        List<TouchKeyCallback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    synchronized void unregister(TouchKeyCallback callback) {
        for (List<TouchKeyCallback> list : callbacks.values()) {
            list.remove(callback);
        }
    }

    void dispatch(String key) {
        List<TouchKeyCallback> targets;
        synchronized (this) {
            List<TouchKeyCallback> list = callbacks.get(key);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (TouchKeyCallback callback : targets) {
            callback.onTouchKey(key);
        }
    }
}
