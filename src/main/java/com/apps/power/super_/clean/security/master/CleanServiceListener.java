package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * Events of a clean of given path caches run by JunkService (IJunkService.cleanPaths): start,
 * each cache with its index and the total, the deleted caches with their size, or an error code.
 */
public interface CleanServiceListener {
    void onStarted();

    void onProgress(int processedCount, int totalCount, HSPathFileCache cache);

    void onError(int code, String message);

    void onFinished(List<HSPathFileCache> pathsRemoved, long totalSize);

    /** The side handed to the service. */
    abstract class Stub implements CleanServiceListener {
    }
}
