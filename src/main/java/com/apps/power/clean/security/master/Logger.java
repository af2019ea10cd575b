package com.apps.power.clean.security.master;

import android.content.Context;
import android.util.Log;

/**
 * The framework's log. Debug and verbose lines are written only while debug logging is on (debug
 * builds); warnings and errors always are.
 */
public final class Logger {
    private static final String TAG = "Framework";
    public static boolean debugEnabled;

    private Logger() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled || AppContext.isDebug;
    }

    public static void event(String msg) {
        debug("Event", msg);
    }

    public static void verbose(String msg) {
        if (isDebugEnabled()) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Messages for the developer about a wrong config or call; the context names no extra target. */
    public static void log(Context context, String msg) {
        debug("Autopilot", msg);
    }

    public static void warn(Context context, String msg) {
        warn("Autopilot", msg);
    }

    public static void warnIf(Context context, boolean condition, String msg) {
        if (condition) {
            warn(context, msg);
        }
    }

    public static void error(Context context, String msg) {
        error("Autopilot", msg);
    }
}
