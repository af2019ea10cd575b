package com.apps.power.super_.clean.security.master;

import java.util.List;

/**
 * Tells one listener the clean finished; the reference was taken before destroy cleared the map.
 */
final class ServiceCleanerFinishTask implements Runnable {
    final ServiceCleaner cleaner;
    final CleanCallbacks.CleanListener listener;
    final List paths;
    final long totalSize;


   ServiceCleanerFinishTask(ServiceCleaner cleaner, CleanCallbacks.CleanListener listener, List pathsRemoved, long sizeCleaned) {
        this.cleaner=cleaner;
        this.listener=listener;
        this.paths=pathsRemoved;
        this.totalSize=sizeCleaned;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onFinished();
        }
    }
}
