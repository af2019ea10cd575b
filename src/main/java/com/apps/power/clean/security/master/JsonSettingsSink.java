package com.apps.power.clean.security.master;

import org.json.JSONObject;

/**
 * Contract for a receiver that applies JSON settings, reports whether it is enabled, and resets.
 */
public interface JsonSettingsSink {
    void applyJson(JSONObject json, boolean flag);

    boolean isEnabled();

    void reset();
}
