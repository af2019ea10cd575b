package com.apps.power.clean.security.master;

import android.util.Log;

/**
 * Log of the ad library. Debug lines are written only in debug builds.
 */
public final class AdLog {
    private static final String TAG = "AcbAds";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
