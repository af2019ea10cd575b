/*
 * Adapts the background task's start, progress, error and finish callbacks to the cleaner, keeping
 * a running byte total and posting runnables to the cleaner's handler only while its running flag
 * is set. Finish and error both pass through a compareAndSet on that flag, so at most one of them
 * reaches the listener.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

public final class CommonFileCacheCleanerTaskListener
        implements AsyncTaskBase.TaskListener {
    public CommonFileCacheCleanerTaskListener(CommonFileCacheCleaner commonfilecachecleaner) {
        cleaner = commonfilecachecleaner;
        bytesCleaned = 0L;
        current = 0;
        total = 0;
    }

    @Override
    public final void onProgressUpdated(Object obj) {
        CleanProgress cleanprogress = (CleanProgress) obj;
        HSCommonFileCache hscommonfilecache = cleanprogress.cache;
        // Sizes add up across updates, so items of 100 and 250 bytes leave 350 for the finish
        // report.
        bytesCleaned = bytesCleaned + hscommonfilecache.size;
        current = cleanprogress.current;
        total = cleanprogress.total;
        CommonFileCacheCleaner commonfilecachecleaner = cleaner;
        int i = current;
        int j = total;
        // Progress does not clear the flag, so every update that arrives while running is posted.
        if (commonfilecachecleaner.running.get()) {
            commonfilecachecleaner.handler.post(new CommonFileCacheCleanerProgressTask(commonfilecachecleaner, i, j, hscommonfilecache));
        }
        (new StringBuilder("CommonFileCache clean: ")).append(current).append("/").append(total).append
                (" filePath:").append(hscommonfilecache.path).append(" size:").append(hscommonfilecache.size);
    }

    @Override
    public final void onStarted() {
        CommonFileCacheCleaner commonfilecachecleaner = cleaner;
        if (commonfilecachecleaner.running.get()) {
            commonfilecachecleaner.handler.post(new CommonFileCacheCleanerStartTask(commonfilecachecleaner));
        }
    }

    @Override
    public final void onError(int i, Exception exception) {
        // The code is remapped by notifyResult, so a 3 reaches the listener as 4.
        cleaner.notifyResult(i, exception.getMessage());
    }

    @Override
    public final void onFinished(Object obj) {
        CommonFileCacheCleaner commonfilecachecleaner = cleaner;
        long l = bytesCleaned;
        // Only a true-to-false change posts the result; after an earlier error, or on a second
        // call, nothing is posted.
        if (commonfilecachecleaner.running.compareAndSet(true, false)) {
            commonfilecachecleaner.handler.post(new CommonFileCacheCleanerFinishTask(commonfilecachecleaner, l));
        }
    }

    final CommonFileCacheCleaner cleaner;
    private long bytesCleaned;
    private int current;
    private int total;

}
