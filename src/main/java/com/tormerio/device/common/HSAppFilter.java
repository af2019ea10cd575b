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
    public HSAppFilter copy() {
        HSAppFilter copy = new HSAppFilter();
        copy.includeSystemApps = includeSystemApps;
        copy.excludedPackages.addAll(excludedPackages);
        return copy;
    }

    /** A copy of this filter that also leaves out the packages of the given rule. */
    public HSAppFilter copyExcluding(CustomFilterAndRule rule) {
        HSAppFilter copy = copy();
        copy.excludedPackages.addAll(rule.packages);
        return copy;
    }

    /** Extra packages to leave out: the home screen apps, the current keyboard. */
    public static class CustomFilterAndRule {
        final Set<String> packages = new HashSet<>();

        public CustomFilterAndRule excludeHomeApps() {
            android.content.Context context = com.apps.power.clean.security.master.AppContext.getContext();
            android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME);
            for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
                packages.add(info.activityInfo.packageName);
            }
            return this;
        }

        public CustomFilterAndRule excludeCurrentKeyboard() {
            android.content.Context context = com.apps.power.clean.security.master.AppContext.getContext();
            String ime = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
            if (ime != null && !ime.isEmpty()) {
                packages.add(ime.split("/")[0]);
            }
            return this;
        }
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
