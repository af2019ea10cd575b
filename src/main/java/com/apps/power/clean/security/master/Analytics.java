package com.apps.power.clean.security.master;

/**
 * Ad and placement analytics ("IA_APP_..." / "IA_AD_..." events and the app's own counters),
 * logged through EventTracker.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void init() {
        EventTracker.init();
    }

    public static void logEvent(String name, String... params) {
        EventTracker.logEvent(name, params);
    }

    public static void logEvent(String name, boolean flag, String... params) {
        EventTracker.logEvent(name, flag, params);
    }

    public static void startSession() {
        EventTracker.startSession();
    }

    public static void endSession() {
        EventTracker.endSession();
    }
}
