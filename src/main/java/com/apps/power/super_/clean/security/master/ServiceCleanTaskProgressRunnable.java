package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Progress snapshot posted to the handler: processed out of total, plus the cache just handled.
 */
final class ServiceCleanTaskProgressRunnable  implements Runnable {
    final ServiceCleanTask task;
    final int processed;
    final int total;
    final HSPathFileCache cache;

    ServiceCleanTaskProgressRunnable(ServiceCleanTask task, int actualProcessCount, int totalProcessCount, HSPathFileCache Cache) {
        this.task=task;
        this.processed=actualProcessCount;
        this.total=totalProcessCount;
        this.cache=Cache;
    }

    @Override
    public final void run() {
    }
}
