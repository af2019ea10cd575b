package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The junk scan and clean behind the junk pages, cards and alerts: one scan runs the four
 * scanners (app caches, system caches, residual files, obsolete APKs) together, reports progress
 * as each one finishes and the result to every listener that joined; the clean deletes what it
 * found.
 */
public final class JunkCleanManager {
    private static final JunkCleanManager INSTANCE = new JunkCleanManager();
    /** A scan that outlasts this ends with what was found so far. */
    private static final int DEFAULT_TIMEOUT_MS = 20000;

    public static final class Holder {
        public static JunkCleanManager getInstance() {
            return INSTANCE;
        }
    }

    public static JunkCleanManager getInstance() {
        return INSTANCE;
    }

    /** Listener of a scan: progress after each scanner, then the result. */
    public interface JunkCleanCallback {
        void onCleanFinished(JunkScanResult result);

        void onCleanProgress(ScanProgress progress);
    }

    public interface CleanCallback {
        void onScanSuccess(JunkScanResult result);

        void onScanProgress(ScanProgress progress);
    }

    public interface ProgressListener {
        void onJunkScanComplete(JunkScanResult result);

        void onJunkScanError(ScanProgress progress);
    }

    /** Bytes found so far, percent done (0 to 100) and the kind last scanned. */
    public static final class ScanProgress {
        public final long totalSize;
        public final int progress;
        public final String label;

        public ScanProgress(long totalSize, int progress, String label) {
            this.totalSize = totalSize;
            this.progress = progress;
            this.label = label;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public long getBytes() {
            return totalSize;
        }

        public int getProgress() {
            return progress;
        }

        public int getPercent() {
            return progress;
        }
    }

    final List<JunkCleanCallback> listeners = new CopyOnWriteArrayList<>();
    boolean running;
    /** Message 101 ends a scan that takes too long. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101 && running) {
                finishScan();
            }
        }
    };
    AppCacheScanner.Listener appCacheListener;
    AppCacheScanner.Listener apkListener;
    AppCacheScanner.Listener residualListener;
    AppCacheScanner.Listener systemCacheListener;
    /** The last scan's result, also while it runs. */
    public JunkScanResult result = new JunkScanResult();
    private int finishedScanners;

    private JunkCleanManager() {
    }

    /** Joins the scan under way, or starts one. */
    public void addCleanListener(JunkCleanCallback listener) {
        addCleanListener(listener, DEFAULT_TIMEOUT_MS);
    }

    private void addCleanListener(JunkCleanCallback listener, int timeoutMs) {
        listeners.add(listener);
        if (running) {
            return;
        }
        running = true;
        result = new JunkScanResult();
        finishedScanners = 0;
        handler.sendEmptyMessageDelayed(101, timeoutMs);
        appCacheListener = new ScanListener("AppCache");
        systemCacheListener = new ScanListener("SystemCache");
        residualListener = new ScanListener("Residual");
        apkListener = new ScanListener("Apk");
        AppCacheScanner.Companion.getInstance().addListener(appCacheListener);
        SystemCacheScanner.Companion.getInstance().addListener(systemCacheListener);
        ResidualScanner.Companion.getInstance().addListener(residualListener);
        ApkScanner.Companion.getInstance().addListener(apkListener);
    }

    public void startScan(CleanCallback callback) {
        startScan(callback, DEFAULT_TIMEOUT_MS, false);
    }

    public void startScan(final CleanCallback callback, int timeoutMs, boolean isLowVersion) {
        addCleanListener(new JunkCleanCallback() {
            @Override
            public void onCleanFinished(JunkScanResult scanResult) {
                callback.onScanSuccess(scanResult);
            }

            @Override
            public void onCleanProgress(ScanProgress progress) {
                callback.onScanProgress(progress);
            }
        }, timeoutMs);
    }

    /** Scans and hands the result to the listener; a scan that timed out is reported as an error. */
    public void setProgressListener(final ProgressListener listener) {
        addCleanListener(new JunkCleanCallback() {
            @Override
            public void onCleanFinished(JunkScanResult scanResult) {
                if (finishedScanners < 4) {
                    listener.onJunkScanError(scanResult.getScanProgress());
                } else {
                    listener.onJunkScanComplete(scanResult);
                }
            }

            @Override
            public void onCleanProgress(ScanProgress progress) {
            }
        });
    }

    final class ScanListener implements AppCacheScanner.Listener {
        private final String label;

        ScanListener(String label) {
            this.label = label;
        }

        @Override
        public void onScanFinished(AppCacheScanner scanner, long size, List<String> paths, List<String> packages) {
            scanner.removeListener(this);
            if (!running) {
                return;
            }
            result.add(scanner, size, paths, packages);
            finishedScanners++;
            if (finishedScanners < 4) {
                ScanProgress progress = new ScanProgress(result.totalSize, finishedScanners * 25, label);
                for (JunkCleanCallback listener : listeners) {
                    listener.onCleanProgress(progress);
                }
            } else {
                finishScan();
            }
        }
    }

    private void finishScan() {
        handler.removeMessages(101);
        running = false;
        AppCacheScanner.Companion.getInstance().removeListener(appCacheListener);
        ApkScanner.Companion.getInstance().removeListener(apkListener);
        ResidualScanner.Companion.getInstance().removeListener(residualListener);
        SystemCacheScanner.Companion.getInstance().removeListener(systemCacheListener);
        List<JunkCleanCallback> told = new ArrayList<>(listeners);
        listeners.clear();
        for (JunkCleanCallback listener : told) {
            listener.onCleanFinished(result);
        }
    }

    /** Deletes what the last scan found, and has the system trim the private app caches. */
    public void cleanScanned() {
        final List<String> paths = new ArrayList<>(result.paths);
        TaskExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    HandlerUtils.deleteFile(path);
                }
            }
        });
        if (result.cacheSize > 0) {
            CacheCleanManager.SingletonHolder.getInstance().cleanInternalCache(null);
        }
    }

    /** Deletes the given app junk on a worker thread; the callback, if any, hears each item and the end. */
    public void clean(final List<HSAppJunkCache> caches, final com.apps.power.clean.security.master.CleanCallback callback) {
        final Handler main = HandlerUtils.getHandler(null);
        TaskExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                for (int i = 0; i < caches.size(); i++) {
                    final HSAppJunkCache cache = caches.get(i);
                    HandlerUtils.deleteFile(cache.getPath());
                    total += cache.getSize();
                    final int index = i + 1;
                    if (callback != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgressUpdated(index, caches.size(), cache);
                            }
                        });
                    }
                }
                final long cleaned = total;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucceeded(caches, cleaned);
                        }
                    });
                }
            }
        });
    }
}
