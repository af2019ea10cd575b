package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.AsyncTaskBase;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * Turns task events into listener calls and sums the sizes of cleaned caches.
 */
public final class CleanControllerTaskListener implements AsyncTaskBase.TaskListener {
    final CleanTaskController controller;
    private long totalSize = 0L;
    private int processedCount = 0;

    public CleanControllerTaskListener(CleanTaskController controller) {
       this.controller=controller;
    }

    @Override
    public final void onStarted() {
        if (controller.running.get()) {
            controller.handler.post(new CleanControllerStartTask(controller));
        }
    }

    @Override
    public final void onProgress(Object progress) {
        CleanProgress cleanProgress = (CleanProgress)progress;
        HSPathFileCache Cache = cleanProgress.cache;
        // Summed even after the run stops; sizes 10 and 20 give totalSize 30 at onResult.
        this.totalSize = this.totalSize + Cache.size;
        this.processedCount = cleanProgress.index;
        if (controller.running.get()) {
            controller.handler.post(new CleanControllerProgressTask(controller, this.processedCount, cleanProgress.total, Cache));
        }

        new StringBuilder("PathFileClean: ").append(this.processedCount).append("/").append(cleanProgress.total).append(" size:").append(Cache.size);
    }

    @Override
    public final void onError(int errorCode, Exception e) {
        controller.finish(errorCode, e.getMessage());
    }

    @Override
    public final void onResult(Object result) {
        List pathsRemoved = (List)result;
        long finalCleaned = this.totalSize;
        // Only one of result or error is delivered; afterwards running is false.
        if (controller.running.compareAndSet(true, false)) {
            controller.handler.post(new CleanControllerFinishTask(controller, pathsRemoved, finalCleaned));
        }

    }

}
