package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Never null here: the posting loop skips null and non-cache listeners before creating this.
 */
final class ServiceCleanerProgressTask implements Runnable {
    final ServiceCleaner cleaner;
    final CleanCallbacks.CleanCacheCallback cacheCallback;
    final int processed;
    final HSPathFileCache cache;

    ServiceCleanerProgressTask(ServiceCleaner cleaner, CleanCallbacks.CleanCacheCallback cacheCallback, int processedCount, HSPathFileCache Cache) {
        this.cleaner=cleaner;
        this.cacheCallback=cacheCallback;
        this.processed=processedCount;
        this.cache=Cache;
    }

    @Override
    public final void run() {
        cacheCallback.onProgress(processed, cache);
    }
}
