package com.apps.power.super_.clean.security.master;

/**
 * Tells one callback the clean started; any exception it throws is swallowed.
 */
final class PathRuleCleaner$2 implements Runnable {
    final PathRuleCleaner cleaner;
    final CleanServiceCallback callback;

    PathRuleCleaner$2(PathRuleCleaner cleaner, CleanServiceCallback callback) {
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
