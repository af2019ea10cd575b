package com.tormerio.device.common;

import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Which installed apps a scan takes: system apps can be left out, and listed packages are
 * skipped.
 */
public class HSAppFilter {
    private boolean includeSystemApps = true;
    private final Set<String> excludedPackages = new HashSet<>();

    /** A copy of this filter to hand to a scan, so later changes do not reach it. */
    public HSAppFilter a() {
        HSAppFilter copy = new HSAppFilter();
        copy.includeSystemApps = includeSystemApps;
        copy.excludedPackages.addAll(excludedPackages);
        return copy;
    }

    public HSAppFilter setIncludeSystemApps(boolean include) {
        includeSystemApps = include;
        return this;
    }

    public HSAppFilter exclude(String packageName) {
        excludedPackages.add(packageName);
        return this;
    }

    public boolean accept(ApplicationInfo info) {
        if (excludedPackages.contains(info.packageName)) {
            return false;
        }
        return includeSystemApps || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
}
