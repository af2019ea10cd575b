// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not the real SDK: logs nothing, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.apps.power.clean.security.master.MeasurementEventLogger;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /**
     * The measurement service chain the app reaches through (a.service.core.getEventLogger()).
     */
    public final Measurement a = new Measurement();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void setUserProperty(String name, String value) {
    }

    public static final class Measurement {
        public final Service service = new Service();
    }

    public static final class Service {
        public final Core core = new Core();
    }

    public static final class Core {
        private final MeasurementEventLogger eventLogger = new MeasurementEventLogger();

        public MeasurementEventLogger getEventLogger() {
            return eventLogger;
        }
    }
}
