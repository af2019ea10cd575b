package com.apps.power.super_.clean.security.master;

import java.util.List;

/**
 * Delivers the sorted removed paths and their summed size to one callback, swallowing exceptions.
 */
final class PathRuleCleanerFinishTask implements Runnable {
    final PathRuleCleaner cleaner;
    final CleanServiceCallback callback;
    final List paths;
    final long totalSize;

    PathRuleCleanerFinishTask(PathRuleCleaner cleaner, CleanServiceCallback callback, List paths, long totalSize) {
        this.cleaner = cleaner;
        this.callback = callback;
        this.paths = paths;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            try {
                callback.onFinished(this.paths, this.totalSize);
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }

        }
    }
}
