package com.apps.power.super_.clean.security.master;

import android.os.Handler;

import com.apps.power.clean.security.master.AsyncTaskBase;
import com.apps.power.clean.security.master.HandlerUtils;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.prsp;

import java.util.Collections;
import java.util.List;

/**
 * Relays task events to every callback registered on the cleaner.
 */
public final class PathRuleCleanerTaskListener implements AsyncTaskBase.TaskListener {
    final PathRuleCleaner cleaner;

    public PathRuleCleanerTaskListener(PathRuleCleaner cleaner1) {
        this.cleaner = cleaner1;
    }

    @Override
    public final void onStarted() {
        if (cleaner.running.get()) {
            for (CleanServiceCallback callback : cleaner.callbacks.keySet()) {
                Handler handler = cleaner.callbacks.get(callback);
                if (handler != null) {
                    handler.post(new PathRuleCleanerStartTask(this.cleaner, callback));
                }
            }
        }

    }

    @Override
    public final void onProgress(Object progress) {
        prsp prsp = (prsp) progress;
        int processedCount = prsp.processedCount;
        HSPathFileCache pathFileCache = prsp.pathFileCache;
        // Progress after the run stops is dropped.
        if (cleaner.running.get()) {
            for (CleanServiceCallback callback : cleaner.callbacks.keySet()) {
                Handler handler = cleaner.callbacks.get(callback);
                if (handler != null) {
                    handler.post(new PathRuleCleanerProgressTask(this.cleaner, callback, processedCount, pathFileCache));
                }
            }
        }
    }


    @Override
    public final void onError(int errorCode, Exception e) {
        cleaner.finish(errorCode, e.getMessage());
    }

    @Override
    public final void onResult(Object result) {
        List paths = (List) result;
        // Sorts the task's result list in place before it is handed to callbacks.
        Collections.sort(paths, new CacheSizeDescComparator(this));
        long sizeCleaned = 0L;
        // Sizes 300 and 100 come out in that order, with sizeCleaned 400.
        for (HSPathFileCache pathFileCache : (List<HSPathFileCache>) paths) {
            sizeCleaned += pathFileCache.size;
        }

        if (cleaner.running.compareAndSet(true, false)) {
            for (CleanServiceCallback callback : cleaner.callbacks.keySet()) {
                Handler handler = cleaner.callbacks.get(callback);
                if (handler != null) {
                    handler.post(new PathRuleCleanerFinishTask(this.cleaner, callback, paths, sizeCleaned));
                }
            }

            // Callbacks were posted first; destroy then cancels the task and clears the map.
            this.cleaner.destroy();
        }

        // Reset happens even if the run had already ended.
        HandlerUtils.recycle();
    }


}
