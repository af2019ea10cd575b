package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

/**
 * Events of a clean of given app junk: start, each item with its index and the total, the cleaned
 * list with its size, or a failure code.
 */
public interface CleanCallback {
    void onStarted();

    void onProgressUpdated(int index, int total, HSAppJunkCache cache);

    void onSucceeded(List<HSAppJunkCache> list, long totalSize);

    void onFailed(int code, String message);

    /** The service side of a clean. */
    abstract class Listener implements CleanCallback {
    }
}
