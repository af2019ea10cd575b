package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes events with attributes. Until the AnalyticsKit has started they are held; after that each
 * goes to EventTracker as a key-value event.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private final List<AnalyticsEvent> pending = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(AnalyticsEvent event) {
        AnalyticsKit kit = KitRuntime.getKit(AnalyticsKit.class);
        if (kit == null || !kit.started) {
            synchronized (pending) {
                pending.add(event);
            }
            return;
        }
        send(event);
    }

    void flush() {
        List<AnalyticsEvent> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (AnalyticsEvent event : events) {
            send(event);
        }
    }

    private static void send(AnalyticsEvent event) {
        String[] params = new String[event.attributes.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : event.attributes.entrySet()) {
            params[i++] = entry.getKey();
            params[i++] = entry.getValue();
        }
        EventTracker.logEvent(event.name, params);
    }
}
