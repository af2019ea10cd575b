package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-process bus of named events. Listeners are called on the main thread, in the order they were
 * added; a listener added twice for one event is called once.
 */
public final class EventBus {
    private static final Map<String, List<EventListener>> listeners = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void register(String event, EventListener listener) {
        addListener(event, listener);
    }

    public static void addListener(String event, EventListener listener) {
        if (event == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(event, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** Removes the listener from every event. */
    public static void removeListener(EventListener listener) {
        synchronized (listeners) {
            Iterator<List<EventListener>> it = listeners.values().iterator();
            while (it.hasNext()) {
                List<EventListener> list = it.next();
                list.remove(listener);
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public static void removeListener(String event, EventListener listener) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public static void post(String event) {
        post(event, new EventData());
    }

    public static void post(final String event, final EventData eventData) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, eventData);
                }
            });
            return;
        }
        dispatch(event, eventData);
    }

    private static void dispatch(String event, EventData eventData) {
        List<EventListener> copy;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            listener.onEvent(event, eventData != null ? eventData : new EventData());
        }
    }
}
