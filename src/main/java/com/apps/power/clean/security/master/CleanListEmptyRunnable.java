/*
 * Runnable that reports error code 3, "CleanList is empty", to the given ItemCleanListener when
 * run, and does nothing when that listener is null.
 */
package com.apps.power.clean.security.master;

public final class CleanListEmptyRunnable implements Runnable {
    final CacheCleanManager manager;
    final CacheCleanManager.ItemCleanListener listener;

    public CleanListEmptyRunnable(CacheCleanManager manager, CacheCleanManager.ItemCleanListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public final void run() {
        if (this.listener != null) {
            this.listener.onError(3, "CleanList is empty");
        }

    }
}
