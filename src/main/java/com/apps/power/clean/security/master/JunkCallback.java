package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

/**
 * Events of an app junk scan or clean: start, each app junk found or cleaned, the full list with
 * its total size, or a failure code.
 */
public interface JunkCallback {
    void onStarted();

    void onProgressUpdated(int index, HSAppJunkCache cache);

    void onSucceeded(List<HSAppJunkCache> list, long totalSize);

    void onFailed(int code, String message);

    /** A callback that needs only some of the events. */
    abstract class Listener implements JunkCallback {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgressUpdated(int index, HSAppJunkCache cache) {
        }
    }
}
