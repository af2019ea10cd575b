package com.apps.power.clean.security.master;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * APK files in shared storage that are broken or whose app is installed at that version or newer.
 */
public class ApkScanner extends AppCacheScanner {
    public static final Companion Companion = new Companion(new ApkScanner());

    @Override
    long scan(List<String> paths, List<String> packages) {
        return walk(Environment.getExternalStorageDirectory(), 0, paths, packages);
    }

    private long walk(File dir, int depth, List<String> paths, List<String> packages) {
        File[] files = dir.listFiles();
        if (files == null || depth > 8) {
            return 0;
        }
        long size = 0;
        PackageManager pm = AppContext.getContext().getPackageManager();
        for (File file : files) {
            if (file.isDirectory()) {
                // App folders under Android/ belong to the other scans.
                if (!(depth == 0 && file.getName().equals("Android"))) {
                    size += walk(file, depth + 1, paths, packages);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                try {
                    if (archive != null && pm.getPackageInfo(archive.packageName, 0).getLongVersionCode() < archive.getLongVersionCode()) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Not installed: the APK may still be wanted.
                    continue;
                }
                size += file.length();
                paths.add(file.getAbsolutePath());
                packages.add(archive == null ? file.getName() : archive.packageName);
            }
        }
        return size;
    }
}
