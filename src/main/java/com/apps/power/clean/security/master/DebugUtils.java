package com.apps.power.clean.security.master;

/**
 * Whether this is a debug (debuggable) build.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return AppContext.isDebug;
    }

    public static boolean isDebugMode() {
        return AppContext.isDebug;
    }

    public static boolean isDebugEnabled() {
        return AppContext.isDebug;
    }
}
