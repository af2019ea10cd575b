package com.cyroza.engine.log;

import com.cyroza.engine.log.entry.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest scan log lines in memory while logging is enabled.
 */
public final class ScanLogger {
    private static final int MAX_ENTRIES = 200;
    private static volatile boolean enabled;
    private static final List<String> entries = new ArrayList<>();

    private ScanLogger() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void add(LogEntry entry) {
        if (!enabled || entry == null) {
            return;
        }
        synchronized (entries) {
            entries.add(entry.toLogString());
            if (entries.size() > MAX_ENTRIES) {
                entries.remove(0);
            }
        }
    }

    public static List<String> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }
}
