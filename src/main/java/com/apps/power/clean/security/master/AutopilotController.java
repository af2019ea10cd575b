package com.apps.power.clean.security.master;

/**
 * Records the app's autopilot events (app events, topic events and ad clicks). With no autopilot
 * server, the events go to the log only.
 */
public final class AutopilotController {
    public enum AdClickType {
        BANNER, INTERSTITIAL
    }

    private AutopilotController() {
    }

    public static void logAppEvent(String eventName) {
        Logger.event("autopilot app event " + eventName);
    }

    public static void recordEvent(String eventName) {
        logAppEvent(eventName);
    }

    public static void logEvent(String eventName) {
        logAppEvent(eventName);
    }

    public static void logTopicEvent(String topicId, String eventName) {
        Logger.event("autopilot topic " + topicId + " event " + eventName);
    }

    public static void logAdClick(AdClickType type, String vendorName) {
        Logger.event("autopilot ad click " + type + " " + vendorName);
    }
}
