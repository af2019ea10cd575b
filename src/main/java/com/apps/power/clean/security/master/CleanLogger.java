package com.apps.power.clean.security.master;

/**
 * Logs the bytes a junk scan found per kind, as a size range in MB.
 */
final class CleanLogger {
    private CleanLogger() {
    }

    static void logJunkBytes(long bytes) {
        log("Junk", bytes);
    }

    static void logCacheBytes(long bytes) {
        log("Cache", bytes);
    }

    static void logResidualBytes(long bytes) {
        log("Residual", bytes);
    }

    static void logApkBytes(long bytes) {
        log("Apk", bytes);
    }

    /** For example 150 MB is logged as "100-200". */
    private static void log(String kind, long bytes) {
        long mb = bytes / (1024 * 1024);
        long step = mb < 100 ? 10 : 100;
        long low = mb / step * step;
        EventTracker.logEvent("JunkClean_Scanned_Size", "Type", kind, "SizeMB", low + "-" + (low + step));
    }
}
