/*
 * Immutable record of one charging session: start and end times, start and end battery
 * percentages, and the time overcharging began, where 0 means it never began. The getters derive
 * the session length, overcharge length and percentage gained, and compareChargingState uses them
 * to classify the session against two caller-given thresholds.
 */
package com.apps.power.clean.security.master;

import java.io.Serializable;

public final class ChargingInfo implements Serializable {
    final long endTime;
    final int endPercent;
    private final long overChargingStartTime;
    private final int startPercent;
    final long startTime;

    public final long getChargingDuration() {
        return this.endTime - this.startTime;
    }

    public final int getChargingPercentage() {
        // A negative gain, where the battery fell during the session, is reported as 0.
        if (this.endPercent - this.startPercent < 0) {
            return 0;
        }
        return this.endPercent - this.startPercent;
    }

    ChargingInfo(long j, int i, long j2, int i2, long j3) {
        this.startTime = j;
        this.startPercent = i;
        this.endTime = j2;
        this.endPercent = i2;
        this.overChargingStartTime = j3;
    }

    /**
     * Returns 1 when overcharging lasted longer than j. Otherwise returns 0 when the session did
     * not end at 100% and the time before overcharging (or the whole session if there was none)
     * exceeds the percentage gained × j2. All other cases give -1. Example: a session from 0 to
     * 3,600,000 going from 20% to 60% with no overcharge and j2 = 60,000 gives 3,600,000 > 40 ×
     * 60,000 = 2,400,000, so the result is 0.
     */
    public final int compareChargingState(long j, long j2) {
        if (getOverChargingDuration() > j) {
            return 1;
        }
        if (this.endPercent != 100 && (this.overChargingStartTime == 0 ? getChargingDuration() : this.overChargingStartTime - this.startTime) > ((long) getChargingPercentage()) * j2) {
            return 0;
        }
        return -1;
    }

    public final long getOverChargingDuration() {
        // A stored start of 0 means no overcharging took place, so the duration is 0.
        if (this.overChargingStartTime != 0) {
            return this.endTime - this.overChargingStartTime;
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "getOverChargingDuration = " + getOverChargingDuration() + "\ngetChargingPercentage = " + getChargingPercentage() + "\ngetChargingDuration = " + getChargingDuration();
    }
}
