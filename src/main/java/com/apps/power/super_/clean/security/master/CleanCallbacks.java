package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Listeners of the service cleans (ServiceCleaner, ServiceCleanTask), told on their handler.
 */
public final class CleanCallbacks {
    private CleanCallbacks() {
    }

    /** End of a clean: finished, or an error code. */
    public interface CleanListener {
        void onError(int code, String message);

        void onFinished();
    }

    /** A listener that only wants the outcome. */
    public interface CleanResultCallback extends CleanListener {
    }

    /** A listener that also hears each cache deleted. */
    public interface CleanCacheCallback extends CleanListener {
        void onProgress(int processedCount, HSPathFileCache cache);
    }
}
