package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.tormerio.device.clean.junk.service.JunkService;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Folders that removed apps left in Android/data and Android/obb of shared storage.
 */
public class ResidualScanner extends AppCacheScanner {
    public static final Companion Companion = new Companion(new ResidualScanner());

    @Override
    long scan(List<String> paths, List<String> packages) {
        Set<String> installed = new HashSet<>();
        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        long size = 0;
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        for (String kind : new String[]{"data", "obb"}) {
            File[] dirs = new File(android, kind).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (dir.isDirectory() && !installed.contains(dir.getName())) {
                    size += JunkService.sizeOf(dir);
                    paths.add(dir.getAbsolutePath());
                    packages.add(dir.getName());
                }
            }
        }
        return size;
    }
}
