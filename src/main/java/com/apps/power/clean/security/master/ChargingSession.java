/*
 * Holds the open session's start time, start level and slow-start time; buildReport snapshots them
 * with an end time and level into a ChargingInfo.
 */
package com.apps.power.clean.security.master;

public final class ChargingSession {
    public long startMillis;
    public int startLevel;
    public long slowStartMillis;

    public final ChargingInfo buildReport(final long now, final int level) {
        return new ChargingInfo(startMillis, startLevel, now, level, slowStartMillis);
    }

    @Override
    public String toString() {
        // Elapsed time since startMillis, in milliseconds, measured at the moment of the call.
        String message = "chargingTime = "+(System.currentTimeMillis()-startMillis);
        return message;
    }
}
