package com.apps.power.super_.clean.security.master;

import android.os.IBinder;

import com.apps.power.clean.security.master.ICacheCleanService;

import java.util.List;

/**
 * The calls of JunkService: its cache calls (ICacheCleanService, whose cancel() also stops a path
 * rule clean) and the path rule calls. The binder is used in the service's own process
 * (asInterface gives the local object).
 */
public interface IJunkService extends ICacheCleanService {
    /** Deletes the files and folders that the path rules name; all is true for every rule. */
    void clean(boolean all, CleanServiceCallback callback);

    /** Deletes the given path caches (HSPathFileCache). */
    void cleanPaths(List paths, CleanServiceListener listener);

    abstract class Stub extends ICacheCleanService.Stub implements IJunkService {
        public static IJunkService asInterface(IBinder binder) {
            return binder instanceof IJunkService ? (IJunkService) binder : null;
        }
    }
}
