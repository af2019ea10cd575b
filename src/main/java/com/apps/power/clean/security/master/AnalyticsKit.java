package com.apps.power.clean.security.master;

/**
 * The analytics module of the KitRuntime: once started it hands the events given to
 * AnalyticsTracker to the app's event log.
 */
public final class AnalyticsKit extends KitModule {
    volatile boolean started;

    @Override
    public String getIdentifier() {
        return "com.apps.power.clean.security.master.analytics";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected void onInit() {
        started = true;
        AnalyticsTracker.getInstance().flush();
    }
}
