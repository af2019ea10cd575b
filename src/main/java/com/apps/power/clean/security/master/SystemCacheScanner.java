package com.apps.power.clean.security.master;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.os.storage.StorageManager;

import java.util.List;

/**
 * The caches that apps keep in their private storage, read from the system's storage stats (usage
 * access needed). They have no path to delete: the system trims them (CacheCleanManager).
 */
public class SystemCacheScanner extends AppCacheScanner {
    public static final Companion Companion = new Companion(new SystemCacheScanner());

    @Override
    long scan(List<String> paths, List<String> packages) {
        StorageStatsManager stats = (StorageStatsManager) AppContext.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
        long size = 0;
        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
            try {
                long cache = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle()).getCacheBytes();
                if (cache > 0) {
                    size += cache;
                    packages.add(info.packageName);
                }
            } catch (Exception e) {
                // No usage access, or the package is gone: its cache stays unknown.
            }
        }
        return size;
    }
}
