package com.apps.power.clean.security.master;

public final class ScreenStateTracker {
    /**
     * Slot 1 (notification) is cleared first, then stamped with the current time, and its count
     * is raised by one.
     */
    public static void record() {
        EventLogger.clear(1);
        EventLogger.setTime(1, System.currentTimeMillis());
        EventLogger.setCount(1, EventLogger.getCount(1) + 1);
    }
}
