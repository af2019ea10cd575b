package com.apps.power.clean.security.master;

/**
 * The boost engine (MemoryCleanManager) and the junk file cleaner, under the names some callers
 * use.
 */
public final class CleanManager extends MemoryCleanManager {
    public interface CleanListener extends com.apps.power.clean.security.master.FileCleaner.CleanListener {
    }

    public static final class FileCleaner extends com.apps.power.clean.security.master.FileCleaner {
    }

    private CleanManager() {
    }
}
