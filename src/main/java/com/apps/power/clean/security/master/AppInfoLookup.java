package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the installed applications and their labels. The list is read once from
 * the package manager and dropped again when a package is added, removed or replaced.
 */
public final class AppInfoLookup {
    private final Map<String, String> labels = new ConcurrentHashMap<>();
    private volatile List<ApplicationInfo> installedApps;
    private boolean receiverRegistered;

    private AppInfoLookup() {
    }

    /** Reads the installed list and registers for package changes; called at process start. */
    public final synchronized void load() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            AppContext.getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    installedApps = null;
                    if (intent.getData() != null) {
                        labels.remove(intent.getData().getSchemeSpecificPart());
                    }
                }
            }, filter);
            receiverRegistered = true;
        }
        getInstalledApps();
    }

    public final List<ApplicationInfo> getInstalledApps() {
        List<ApplicationInfo> apps = installedApps;
        if (apps == null) {
            try {
                apps = AppContext.getContext().getPackageManager().getInstalledApplications(0);
            } catch (Exception e) {
                e.printStackTrace();
                apps = new ArrayList<>();
            }
            installedApps = apps;
        }
        return new ArrayList<>(apps);
    }

    /** Null when the package is not installed. */
    public final ApplicationInfo getApplicationInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The label shown by the launcher, cached per package; null for an unknown package. */
    public final String getAppLabel(ApplicationInfo info) {
        if (info == null) {
            return null;
        }
        String label = labels.get(info.packageName);
        if (label == null) {
            CharSequence text = info.loadLabel(AppContext.getContext().getPackageManager());
            label = text == null ? info.packageName : text.toString().trim();
            labels.put(info.packageName, label);
        }
        return label;
    }

    public final String getAppLabel(String packageName) {
        String label = packageName == null ? null : labels.get(packageName);
        return label != null ? label : getAppLabel(getApplicationInfo(packageName));
    }

    /** Never null: an unknown package gives an empty name. */
    public final String getAppName(String packageName) {
        String label = getAppLabel(packageName);
        return label == null ? "" : label;
    }

    /** Static access to the one instance. */
    public static final class AppInfoSource {
        private static final AppInfoLookup INSTANCE = new AppInfoLookup();

        public static AppInfoLookup getInstance() {
            return INSTANCE;
        }

        public static void init() {
            INSTANCE.load();
        }
    }
}
