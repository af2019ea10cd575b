package com.apps.power.clean.security.master;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with string attributes, for the AnalyticsTracker.
 */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + attributes;
    }
}
