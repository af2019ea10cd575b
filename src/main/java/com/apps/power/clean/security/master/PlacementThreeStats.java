/*
 * Clears EventLogger entry 3, then sets its time to now and its count, read after the clear, plus
 * one.
 */
package com.apps.power.clean.security.master;

public final class PlacementThreeStats {
    public static void record() {
        EventLogger.clear(3);
        EventLogger.setTime(3, System.currentTimeMillis());
        EventLogger.setCount(3, EventLogger.getCount(3) + 1);
    }
}
