package com.apps.power.clean.security.master;

/**
 * Starts the framework's own logging once the application is up: debug builds log framework
 * lines.
 */
public final class SdkBootstrap {
    private static boolean started;

    private SdkBootstrap() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Logger.debugEnabled = AppContext.isDebug;
        Logger.debug("SdkBootstrap started in " + AppContext.processName());
    }
}
