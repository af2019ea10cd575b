package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad library's state: whether the user granted consent to personalized ads, and how
 * often each ad event (show, click) happened, with the parameters of the latest one.
 */
public final class AdStateManager {
    private volatile boolean consentGranted = true;
    private final Map<String, Integer> eventCounts = new HashMap<>();
    private final Map<String, Map<String, String>> lastEvents = new HashMap<>();

    private AdStateManager() {
    }

    public static final class Holder {
        private static final AdStateManager INSTANCE = new AdStateManager();

        public static AdStateManager getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static AdStateManager getInstance() {
            return Holder.INSTANCE;
        }
    }

    public final void setConsentGranted(boolean granted) {
        consentGranted = granted;
    }

    public final boolean isConsentGranted() {
        return consentGranted;
    }

    public final synchronized void recordEvent(String event, Map<String, String> params, Map<String, String> info) {
        Integer count = eventCounts.get(event);
        eventCounts.put(event, count == null ? 1 : count + 1);
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (info != null) {
            all.putAll(info);
        }
        lastEvents.put(event, all);
        AdLog.debug("AcbAdState", event + " " + all);
    }

    public final synchronized int getEventCount(String event) {
        Integer count = eventCounts.get(event);
        return count == null ? 0 : count;
    }
}
