package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.List;
import java.util.Map;

/**
 * Deletes junk files (CommonFileCacheCleaner) and reports to the caller on the main thread.
 */
public class FileCleaner {
    public static final FileCleaner instance = new FileCleaner();

    /** Events of a file clean, each also under the other names its listeners use. */
    public interface CleanListener {
        default void onStart() { onStarted(); }

        default void onStarted() {}

        default void onProgress(int current, int total) { onProgressUpdated(current, total); }

        default void onProgressUpdated(int current, int total) {}

        default void onError(int code, String message) { onFailed(code, message); }

        default void onFailed(int code, String message) {}

        default void onFinished() { onSucceeded(); }

        default void onSucceeded() {}
    }

    /** Result of a scan of several folders: the files found, grouped by folder. */
    public interface ScanResultCallback {
        void onResult(Map<String, List<HSCommonFileCache>> results);

        void onFinished();
    }

    FileCleaner() {
    }

    public static FileCleaner getInstance() {
        return instance;
    }

    public FileCleaner getCleaner() {
        return this;
    }

    public void clean(List<HSCommonFileCache> list, final CleanListener listener) {
        final CommonFileCacheCleaner cleaner = new CommonFileCacheCleaner();
        cleaner.handler = HandlerUtils.getHandler(null);
        cleaner.listener = new CommonFileCacheScanListener.Stub() {
            @Override
            public void onScanCompleted() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFileFound(int current, int total, HSCommonFileCache info) {
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }

            @Override
            public void onScanFinished(long totalSize) {
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onScanError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        };
        cleaner.running.set(true);
        cleaner.task = new CommonFileCacheCleanTask(new CommonFileCacheCleanerTaskListener(cleaner));
        cleaner.task.executeOnExecutor(TaskExecutors.getInstance().executor, new List[]{list});
    }
}
