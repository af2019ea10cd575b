package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.tormerio.device.clean.junk.service.JunkService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans one kind of junk on a worker thread and reports it to its listeners on the main thread.
 * This kind is the external cache folders of installed apps (Android/data/<package>/cache); the
 * other kinds extend it (SystemCacheScanner, ResidualScanner, ApkScanner). One instance per kind,
 * reached through Companion.getInstance().
 */
public class AppCacheScanner {
    public static final Companion Companion = new Companion(new AppCacheScanner());

    public static final class Companion {
        private final AppCacheScanner instance;

        Companion(AppCacheScanner scanner) {
            instance = scanner;
        }

        public AppCacheScanner getInstance() {
            return instance;
        }
    }

    /** Told once per scan: the bytes found, the files or folders to delete, the packages they belong to. */
    public interface Listener {
        void onScanFinished(AppCacheScanner scanner, long size, List<String> paths, List<String> packages);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean scanning;

    /** Registers the listener and starts a scan unless one is under way, which it then joins. */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
        if (scanning) {
            return;
        }
        scanning = true;
        TaskExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                final List<String> packages = new ArrayList<>();
                long found = 0;
                try {
                    found = scan(paths, packages);
                } catch (Exception e) {
                    // Storage not readable: what was found so far is reported.
                }
                final long size = found;
                HandlerUtils.getHandler(null).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AppCacheScanner.this) {
                            scanning = false;
                        }
                        for (Listener listener : listeners) {
                            listener.onScanFinished(AppCacheScanner.this, size, paths, packages);
                        }
                    }
                });
            }
        });
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Runs on the worker thread: fills the paths to delete and their packages, returns the bytes. */
    long scan(List<String> paths, List<String> packages) {
        long size = 0;
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(AppContext.getContext().getPackageName())) {
                continue;
            }
            File cache = new File(data, info.packageName + "/cache");
            long cacheSize = JunkService.sizeOf(cache);
            if (cacheSize > 0) {
                size += cacheSize;
                paths.add(cache.getAbsolutePath());
                packages.add(info.packageName);
            }
        }
        return size;
    }
}
