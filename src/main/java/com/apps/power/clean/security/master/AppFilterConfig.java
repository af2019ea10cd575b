package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormerio.device.common.HSAppFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * The app filters of the scans: the clean filter of boost and battery saving leaves out system
 * apps, this app, the home screen, the keyboard and the user's ignore list; the default filter of
 * the security scan leaves out the apps the user ignored there.
 */
public final class AppFilterConfig {
    /** The packages the clean filter always leaves alone; filled by createRule(). */
    public static ProtectedPackages protectedPackages = new ProtectedPackages();

    private AppFilterConfig() {
    }

    public static final class ProtectedPackages {
        final Set<String> packages = new HashSet<>();

        /** True for a package the clean rule holds back (this app, home screen, keyboard, system). */
        public boolean isCleanable(String packageName) {
            if (packages.contains(packageName)) {
                return true;
            }
            try {
                ApplicationInfo info = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
                return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /** Reads again the packages the clean rule protects. */
    public static synchronized void createRule() {
        Context context = AppContext.getContext();
        ProtectedPackages rule = new ProtectedPackages();
        rule.packages.add(context.getPackageName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            rule.packages.add(info.activityInfo.packageName);
        }
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(ime)) {
            rule.packages.add(ime.split("/")[0]);
        }
        protectedPackages = rule;
    }

    public static HSAppFilter createCleanFilter() {
        createRule();
        HSAppFilter filter = new HSAppFilter().setIncludeSystemApps(false);
        for (String pkg : protectedPackages.packages) {
            filter.exclude(pkg);
        }
        for (String pkg : IgnoreListStore.getIgnoredPackages()) {
            filter.exclude(pkg);
        }
        return filter;
    }

    public static HSAppFilter createSafeFilter() {
        return createCleanFilter();
    }

    public static HSAppFilter getDefaultFilter() {
        HSAppFilter filter = new HSAppFilter();
        for (String pkg : AppFilterFactory.getIgnoredApps(AppContext.getContext())) {
            filter.exclude(pkg);
        }
        return filter;
    }
}
