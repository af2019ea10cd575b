package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's log of app use: counts the starts of the app's pages, by which ad sessions
 * are measured.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void onAppStart() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("optimizer_ad_log", Context.MODE_PRIVATE);
        int count = prefs.getInt("app_start_count", 0) + 1;
        prefs.edit().putInt("app_start_count", count).apply();
        AdLog.debug("AcbAdsEvent", "app_start " + count);
    }
}
