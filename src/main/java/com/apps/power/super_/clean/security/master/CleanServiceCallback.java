package com.apps.power.super_.clean.security.master;

import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * Events of a path rule clean run by JunkService (IJunkService.clean): start, each cache deleted,
 * the deleted caches with their total size, or an error code.
 */
public interface CleanServiceCallback {
    void onStarted();

    void onProgress(int processedCount, HSPathFileCache cache) throws RemoteException;

    void onError(int code, String message);

    void onFinished(List<HSPathFileCache> pathsRemoved, long sizeCleaned);

    /** The side handed to the service. */
    abstract class Stub implements CleanServiceCallback {
    }
}
