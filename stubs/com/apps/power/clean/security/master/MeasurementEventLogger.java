// Stand-in for the Firebase measurement event logger (inside com.google.firebase:firebase-analytics), not the real SDK: logs nothing, sends nothing.
package com.apps.power.clean.security.master;

import android.os.Bundle;

public final class MeasurementEventLogger {
    private final Clock clock = new Clock();

    public void logEvent(String origin, String name, Bundle params, boolean fromApp, long timestampMillis) {
    }

    public Clock getClock() {
        return clock;
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
