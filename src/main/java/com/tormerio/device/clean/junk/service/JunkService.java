package com.tormerio.device.clean.junk.service;

import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.os.storage.StorageManager;

import com.apps.power.clean.security.master.CleanCallback;
import com.apps.power.clean.security.master.CommonFileCacheScanListener;
import com.apps.power.clean.security.master.ExternalCacheListener;
import com.apps.power.clean.security.master.HandlerUtils;
import com.apps.power.clean.security.master.ICacheCleanService;
import com.apps.power.clean.security.master.InternalCacheCleanListener;
import com.apps.power.clean.security.master.JunkCallback;
import com.apps.power.clean.security.master.TaskExecutors;
import com.apps.power.super_.clean.security.master.CacheCleanTask;
import com.apps.power.super_.clean.security.master.CleanServiceCallback;
import com.apps.power.super_.clean.security.master.CleanServiceListener;
import com.apps.power.super_.clean.security.master.CleanTaskController;
import com.apps.power.super_.clean.security.master.CleanControllerTaskListener;
import com.apps.power.super_.clean.security.master.IJunkService;
import com.apps.power.super_.clean.security.master.PathRuleCleaner;
import com.apps.power.super_.clean.security.master.PathRuleCleanerTaskListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.prs;
import com.tormerio.device.common.HSAppFilter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The junk engine, run for the app session (JunkBroadcastReceiver starts and stops it) and bound
 * by the scan and clean managers: it finds junk files (obsolete APKs, logs, temp files), app
 * caches and the folders that removed apps left in shared storage, and deletes them. The calls run
 * one after another on a worker thread.
 */
public class JunkService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    final AtomicBoolean scanCanceled = new AtomicBoolean(false);
    final AtomicBoolean cleanCanceled = new AtomicBoolean(false);
    final PathRuleCleaner pathRuleCleaner = new PathRuleCleaner();

    private final ICacheCleanService.Stub binder = new IJunkService.Stub() {
        @Override
        public void scan(final boolean force, final List paths, final long limit, final CommonFileCacheScanListener listener) {
            scanCanceled.set(false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    scanFiles(paths, limit, listener);
                }
            });
        }

        @Override
        public void cancelScan() {
            scanCanceled.set(true);
        }

        @Override
        public void startExternalClean(final List<HSAppSysCache> list, final ExternalCacheListener listener) {
            cleanCanceled.set(false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    cleanSysCaches(list, false, listener);
                }
            });
        }

        @Override
        public void startInternalClean(boolean sensitive, final HSAppFilter filter, final ExternalCacheListener listener) {
            cleanCanceled.set(false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    cleanSysCaches(scanSysCaches(filter), true, listener);
                }
            });
        }

        @Override
        public void cleanInternalCache(final InternalCacheCleanListener listener) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onStarted();
                        long before = getCacheDir().getUsableSpace();
                        freeInternalCaches();
                        listener.onProgress(Math.max(0, getCacheDir().getUsableSpace() - before));
                    } catch (Exception e) {
                        try {
                            listener.onError(4, e.getMessage());
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        @Override
        public void cancelClean() {
            cleanCanceled.set(true);
        }

        @Override
        public void start(boolean lowPriority, final JunkCallback scanCallback, final JunkCallback cleanCallback) {
            cleanCanceled.set(false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    cleanAppJunk(scanAppJunk(), cleanCallback);
                }
            });
        }

        @Override
        public void clean(final List<HSAppJunkCache> caches, final CleanCallback listener) {
            cleanCanceled.set(false);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onStarted();
                    List<HSAppJunkCache> cleaned = new ArrayList<>();
                    long total = 0;
                    for (HSAppJunkCache cache : caches) {
                        if (cleanCanceled.get()) {
                            listener.onFailed(1, "Canceled");
                            return;
                        }
                        HandlerUtils.deleteFile(cache.a);
                        cleaned.add(cache);
                        total += cache.getSize();
                        listener.onProgressUpdated(cleaned.size(), caches.size(), cache);
                    }
                    listener.onSucceeded(cleaned, total);
                }
            });
        }

        @Override
        public void cancel() {
            cleanCanceled.set(true);
            pathRuleCleaner.cancel();
        }

        @Override
        public void clean(boolean all, CleanServiceCallback callback) {
            // A caller that comes while the rules run joins that run.
            pathRuleCleaner.addCallback(callback);
            if (pathRuleCleaner.running.compareAndSet(false, true)) {
                pathRuleCleaner.task = new prs(new PathRuleCleanerTaskListener(pathRuleCleaner));
                pathRuleCleaner.task.executeOnExecutor(TaskExecutors.getInstance().executor);
            }
        }

        @Override
        public void cleanPaths(List paths, CleanServiceListener listener) {
            CleanTaskController controller = new CleanTaskController();
            controller.listener = listener;
            controller.handler = HandlerUtils.getHandler(null);
            controller.running.set(true);
            controller.task = new CacheCleanTask(new CleanControllerTaskListener(controller));
            controller.task.executeOnExecutor(TaskExecutors.getInstance().executor, new List[]{paths});
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        scanCanceled.set(true);
        cleanCanceled.set(true);
        worker.shutdown();
        super.onDestroy();
    }

    /** Walks the folders for junk files and reports each one, then the total size. */
    void scanFiles(List paths, long limit, CommonFileCacheScanListener listener) {
        try {
            listener.onScanCompleted();
            List<String> roots = new ArrayList<>();
            if (paths == null || paths.isEmpty()) {
                roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                for (Object path : paths) {
                    roots.add(String.valueOf(path));
                }
            }
            List<HSCommonFileCache> found = new ArrayList<>();
            for (String root : roots) {
                walk(new File(root), root, found, limit, 0);
            }
            long total = 0;
            for (int i = 0; i < found.size(); i++) {
                if (scanCanceled.get()) {
                    listener.onScanError(1, "Canceled");
                    return;
                }
                total += found.get(i).size;
                listener.onFileFound(i + 1, found.size(), found.get(i));
            }
            listener.onScanFinished(total);
        } catch (Exception e) {
            try {
                listener.onScanError(4, e.getMessage());
            } catch (Exception ignored) {
            }
        }
    }

    private void walk(File dir, String root, List<HSCommonFileCache> found, long limit, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 8) {
            return;
        }
        for (File file : files) {
            if (scanCanceled.get() || (limit > 0 && found.size() >= limit)) {
                return;
            }
            if (file.isDirectory()) {
                // The app folders under Android/ belong to the app scans.
                if (!(depth == 0 && file.getName().equals("Android"))) {
                    walk(file, root, found, limit, depth + 1);
                }
            } else if (isJunkFile(file)) {
                found.add(new HSCommonFileCache(file, root));
            }
        }
    }

    /** Logs and temp files, and APK files of apps that are installed at that version or newer. */
    boolean isJunkFile(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
            return true;
        }
        if (!name.endsWith(".apk")) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (archive == null) {
            return true;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            return installed.getLongVersionCode() >= archive.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The cache of each installed app that passes the filter and has some. */
    List<HSAppSysCache> scanSysCaches(HSAppFilter filter) {
        List<HSAppSysCache> caches = new ArrayList<>();
        PackageManager pm = getPackageManager();
        StorageStatsManager stats = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (filter != null && !filter.accept(info)) {
                continue;
            }
            long internal = 0;
            if (stats != null) {
                try {
                    StorageStats s = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle());
                    internal = s.getCacheBytes();
                } catch (Exception e) {
                    // No usage access, or the package is gone: its internal cache stays unknown.
                }
            }
            long external = sizeOf(new File(data, info.packageName + "/cache"));
            if (internal + external > 0) {
                HSAppSysCache cache = new HSAppSysCache();
                cache.setAppInfo(info.packageName, String.valueOf(info.loadLabel(pm)), info.publicSourceDir);
                cache.setCacheSizes(internal, external);
                caches.add(cache);
            }
        }
        return caches;
    }

    void cleanSysCaches(List<HSAppSysCache> list, boolean internal, ExternalCacheListener listener) {
        try {
            listener.onStarted();
            if (internal) {
                freeInternalCaches();
            }
            List<HSAppSysCache> cleaned = new ArrayList<>();
            long total = 0;
            for (HSAppSysCache cache : list) {
                if (cleanCanceled.get()) {
                    listener.onError(1, "Canceled");
                    return;
                }
                HandlerUtils.cleanJunk(cache.getPackageName());
                cleaned.add(cache);
                total += internal ? cache.getSize() : cache.getExternalCacheSize();
                listener.onItemCleaned(cleaned.size(), list.size(), cache);
            }
            listener.onCleaned(cleaned, total);
        } catch (Exception e) {
            try {
                listener.onError(4, e.getMessage());
            } catch (Exception ignored) {
            }
        }
    }

    /** Asks the system to trim every app's cache; allowed only where the app may clear caches. */
    void freeInternalCaches() {
        try {
            PackageManager pm = getPackageManager();
            Method free = pm.getClass().getMethod("freeStorageAndNotify", String.class, long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            free.invoke(pm, null, Long.MAX_VALUE, null);
        } catch (Throwable e) {
            // Not permitted on this device: only external caches are deleted.
        }
    }

    /**
     * The folders in Android/data and Android/obb of apps that are no longer installed, and the
     * external cache folders of installed apps.
     */
    List<HSAppJunkCache> scanAppJunk() {
        List<HSAppJunkCache> junk = new ArrayList<>();
        PackageManager pm = getPackageManager();
        Set<String> installed = new HashSet<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        for (String kind : new String[]{"data", "obb"}) {
            File[] dirs = new File(android, kind).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                String pkg = dir.getName();
                if (pkg.equals(getPackageName())) {
                    continue;
                }
                if (!installed.contains(pkg)) {
                    junk.add(new HSAppJunkCache(pkg, pkg, dir.getAbsolutePath(), sizeOf(dir), false));
                }
            }
        }
        return junk;
    }

    void cleanAppJunk(List<HSAppJunkCache> junk, JunkCallback callback) {
        callback.onStarted();
        List<HSAppJunkCache> cleaned = new ArrayList<>();
        long total = 0;
        for (HSAppJunkCache cache : junk) {
            if (cleanCanceled.get()) {
                callback.onFailed(1, "Canceled");
                return;
            }
            HandlerUtils.deleteFile(cache.a);
            cleaned.add(cache);
            total += cache.getSize();
            callback.onProgressUpdated(cleaned.size(), cache);
        }
        callback.onSucceeded(cleaned, total);
    }

    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
