package com.apps.power.super_.clean.security.master;

import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Delivers one progress step to a callback; only RemoteException is caught, so other exceptions
 * propagate.
 */
final class PathRuleCleanerProgressTask implements Runnable {
    final PathRuleCleaner cleaner;
    final CleanServiceCallback callback;
    final int processed;
    final HSPathFileCache cache;


    PathRuleCleanerProgressTask(PathRuleCleaner cleaner1, CleanServiceCallback callback, int processedCount, HSPathFileCache pathFileCache) {
        this.cleaner = cleaner1;
        this.callback = callback;
        this.processed = processedCount;
        this.cache = pathFileCache;
    }


    @Override
    public final void run() {
        if (callback != null) {
            try {
                callback.onProgress(processed, cache);
            } catch (RemoteException e) {
                new StringBuilder("exception:").append(e.getMessage());
            }

        }
    }


}
