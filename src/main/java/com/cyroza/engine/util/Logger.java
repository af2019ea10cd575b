package com.cyroza.engine.util;

import android.util.Log;

/**
 * Engine log output.
 */
public final class Logger {
    private static final String TAG = "AVLEngine";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
