/*
 * Posted from the task listener's onStarted while the cleaner is running, it signals the listener
 * through onScanCompleted on the handler's thread and swallows any exception.
 */
package com.apps.power.clean.security.master;

final class CommonFileCacheCleanerStartTask implements Runnable {
    CommonFileCacheCleanerStartTask(CommonFileCacheCleaner commonfilecachecleaner) {
        cleaner = commonfilecachecleaner;
    }

    @Override
    public final void run() {
        if (cleaner.listener != null) {
            try {
                cleaner.listener.onScanCompleted();
            } catch (Exception exception) {
                (new StringBuilder("exception:")).append(exception.getMessage());
            }
        }
    }

    final CommonFileCacheCleaner cleaner;
}
