package com.apps.power.clean.security.master;

import android.os.Bundle;

/**
 * Values carried with an EventBus event; an event posted without data carries an empty one.
 */
public class EventData {
    private final Bundle values;

    public EventData() {
        this(new Bundle());
    }

    public EventData(Bundle values) {
        this.values = values != null ? values : new Bundle();
    }

    public EventData putString(String key, String value) {
        values.putString(key, value);
        return this;
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public Bundle getBundle() {
        return values;
    }
}
