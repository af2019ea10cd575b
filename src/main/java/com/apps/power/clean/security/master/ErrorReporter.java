package com.apps.power.clean.security.master;

import android.util.Log;

/**
 * Reports throwables that the ad code catches and goes on from. They are written to the log.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.w("AcbAdsError", "caught", error);
    }
}
