package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * What one junk scan found (JunkCleanManager): bytes per kind, the files and folders to delete and
 * the apps they belong to.
 */
public final class JunkScanResult {
    /** External caches of installed apps (AppCacheScanner). */
    public long junkSize;
    /** Private app caches the system keeps (SystemCacheScanner). */
    public long cacheSize;
    public long residualSize;
    public long apkSize;
    public long totalSize;
    public int fileCount;
    public int appCount;
    public final List<HSAppMemory> appList = new ArrayList<>();
    final List<String> paths = new ArrayList<>();

    /** Adds one scanner's report and recounts the totals. */
    void add(AppCacheScanner scanner, long size, List<String> found, List<String> packages) {
        if (scanner instanceof SystemCacheScanner) {
            cacheSize = size;
        } else if (scanner instanceof ResidualScanner) {
            residualSize = size;
        } else if (scanner instanceof ApkScanner) {
            apkSize = size;
        } else {
            junkSize = size;
        }
        paths.addAll(found);
        for (String packageName : packages) {
            boolean listed = false;
            for (HSAppMemory app : appList) {
                listed |= app.getPackageName().equals(packageName);
            }
            if (!listed) {
                appList.add(new HSAppMemory(packageName));
            }
        }
        totalSize = junkSize + cacheSize + residualSize + apkSize;
        fileCount = paths.size();
        appCount = appList.size();
    }

    public Summary getSummary() {
        return new Summary(this);
    }

    public JunkCleanManager.ScanProgress getScanProgress() {
        return new JunkCleanManager.ScanProgress(totalSize, 100, null);
    }

    /** The sizes the junk page shows: caches, APKs and residual files. */
    public static final class Summary {
        public final long cacheBytes;
        public final long apkBytes;
        public final long residualBytes;
        /** Residual bytes counted apart from the folders of removed apps; no scan fills it yet. */
        public final long residualExtraBytes;

        Summary(JunkScanResult result) {
            cacheBytes = result.cacheSize + result.junkSize;
            apkBytes = result.apkSize;
            residualBytes = result.residualSize;
            residualExtraBytes = 0;
        }

        public long getTotal() {
            return cacheBytes + apkBytes + residualBytes + residualExtraBytes;
        }
    }
}
