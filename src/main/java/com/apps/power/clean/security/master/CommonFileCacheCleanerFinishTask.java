/*
 * Posted by the task listener when cleaning ends, it passes the summed byte count to
 * onScanFinished. It then clears handler and listener so no later runnable reaches the listener;
 * if the call throws, both stay set.
 */
package com.apps.power.clean.security.master;

final class CommonFileCacheCleanerFinishTask implements Runnable {
    CommonFileCacheCleanerFinishTask(CommonFileCacheCleaner commonfilecachecleaner, long l) {
        cleaner = commonfilecachecleaner;
        size = l;
    }

    @Override
    public final void run() {
        if (cleaner.listener != null) {
            try {
                cleaner.listener.onScanFinished(size);
                cleaner.handler = null;
                cleaner.listener = null;
            } catch (Exception exception) {
                (new StringBuilder("exception:")).append(exception.getMessage());
            }
        }
    }

    final CommonFileCacheCleaner cleaner;
    final long size;
}
