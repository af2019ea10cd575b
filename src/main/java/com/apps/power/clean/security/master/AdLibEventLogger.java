package com.apps.power.clean.security.master;

import java.util.Map;

/**
 * The ad library's event log of ad clicks ("lib_3"): the parameters are a map whose keys name
 * what was clicked; each event goes to the app's event log.
 */
public final class AdLibEventLogger {
    private AdLibEventLogger() {
    }

    public static void logEvent(String name, Map<String, ?> params) {
        String[] pairs = new String[params == null ? 0 : params.size() * 2];
        int i = 0;
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = String.valueOf(entry.getValue());
            }
        }
        EventTracker.logEvent(name, false, pairs);
    }
}
