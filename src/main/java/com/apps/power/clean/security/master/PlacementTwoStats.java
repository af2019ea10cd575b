/*
 * Clears EventLogger entry 2, then sets its time to now and its count, read after the clear, plus
 * one.
 */
package com.apps.power.clean.security.master;

public final class PlacementTwoStats {
    public static void record() {
        EventLogger.clear(2);
        EventLogger.setTime(2, System.currentTimeMillis());
        EventLogger.setCount(2, EventLogger.getCount(2) + 1);
    }
}
