package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * The ad library's log of app use: each time a page of the app starts, an app-start event goes
 * to the ad event hook (AdReport), where ad sessions are counted.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void onAppStart() {
        AdReport.logEvent("app_start", new HashMap<String, String>(), 1);
    }
}
