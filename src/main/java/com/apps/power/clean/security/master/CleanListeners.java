package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

/**
 * Listeners of an app junk clean (AppCacheCleanManager): the result, and optionally each item.
 */
public final class CleanListeners {
    private CleanListeners() {
    }

    public interface CleanListener {
        void onSucceeded(List<HSAppJunkCache> list);

        void onFailed(int code, String message);
    }

    public interface ProgressListener extends CleanListener {
        void onProgressUpdated(int index, HSAppJunkCache cache);
    }

    public interface ResultListener extends CleanListener {
    }
}
