package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's event log. Parameters come as alternating key and value strings; each event goes to
 * Firebase Analytics (a stand-in in this build). Sessions count the time between start and end.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static boolean initialized;
    private static long sessionStart;
    private static int sessionCount;

    private EventTracker() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static void logEvent(String name, String... params) {
        logEvent(name, false, params);
    }

    /**
     * @param flag true for events that are also counted once per day upstream; here they are
     *             logged like the others
     */
    public static void logEvent(String name, boolean flag, String... params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (int i = 0; i + 1 < params.length; i += 2) {
                bundle.putString(params[i], params[i + 1]);
            }
        }
        Log.d(TAG, name + " " + bundle);
        if (!initialized || AppContext.getContext() == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(name, bundle);
        } catch (RuntimeException e) {
            Log.w(TAG, "logEvent " + name, e);
        }
    }

    public static void logEvent(String name, boolean flag, java.util.Map<String, String> params) {
        String[] pairs = new String[params == null ? 0 : params.size() * 2];
        int i = 0;
        if (params != null) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = entry.getValue();
            }
        }
        logEvent(name, flag, pairs);
    }

    public static synchronized void startSession() {
        sessionStart = SystemClock.elapsedRealtime();
        sessionCount++;
        logEvent("Session_Start", "Count", String.valueOf(sessionCount));
    }

    public static synchronized void endSession() {
        if (sessionStart == 0) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - sessionStart) / 1000;
        sessionStart = 0;
        logEvent("Session_End", "Duration", String.valueOf(seconds));
    }
}
