package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the autopilot config kept in "framework_autopilot": whether a config (the local one at
 * least) has been loaded, and whether the app is in the foreground.
 */
public final class AutopilotState {
    private static volatile boolean active;

    private AutopilotState() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE);
    }

    public static boolean isConfigReady(Context context) {
        return context != null && prefs(context).getBoolean("config_ready", false);
    }

    /**
     * Puts the local config in place (read from assets by AppContext) and marks the config ready.
     */
    public static void loadLocalConfig(Context context) {
        if (AutopilotTopics.appContext == null) {
            AutopilotTopics.appContext = context;
        }
        prefs(context).edit().putBoolean("config_ready", true)
                .putLong("local_config_time", System.currentTimeMillis()).apply();
    }

    static void setActive(Context context, boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }
}
