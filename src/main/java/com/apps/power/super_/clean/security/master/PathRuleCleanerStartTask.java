package com.apps.power.super_.clean.security.master;

/**
 * Tells one callback the clean started; any exception it throws is swallowed.
 */
final class PathRuleCleanerStartTask implements Runnable {
    final PathRuleCleaner cleaner;
    final CleanServiceCallback callback;

    PathRuleCleanerStartTask(PathRuleCleaner cleaner, CleanServiceCallback callback) {
        this.cleaner = cleaner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            try {
                callback.onStarted();
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }

        }
    }
}
