/*
 * Follows package add, replace and remove broadcasts. For each kind it keeps a daily counter in
 * the "optimizer_app_action_utils" store, next to the time the current day's count began. Each
 * handler drops one specific repeat of the same package, updates its counter, and then hands the
 * package to a listener hub together with a threat-weights object. Whether a counter continues or
 * restarts depends on the dates AppRecordDates reads.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Counts the packages installed, removed and updated today and notifies the matching handlers.
public final class PackageChangeTracker {
    /**
     * These fields hold the last package and operation seen for each kind, and the duplicate check
     * in each handler compares against them.
     */
    private String removedPackage;
    private String installedPackage;
    private String updatedPackage;
    private int removedCount;
    private int installedCount;
    private int updatedCount;

    private PackageChangeTracker() {
        this.removedPackage = "";
        this.installedPackage = "";
        this.updatedPackage = "";
        this.removedCount = 0;
        this.installedCount = 0;
        this.updatedCount = 0;
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: URI, so the filter needs this scheme for any of them
        // to match.
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                // Add and remove events marked as replacing are skipped. An upgrade is therefore
                // counted once, through PACKAGE_REPLACED, and not also as a removal plus an
                // install.
                if("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()) && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    // For a package: URI, getSchemeSpecificPart() is the package name.
                    PackageChangeTracker.this.onPackageAdded(intent.getData().getSchemeSpecificPart(), 1);
                } else if("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()) && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    PackageChangeTracker.this.onPackageRemoved(intent.getData().getSchemeSpecificPart(), 1);
                } else if("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
                    PackageChangeTracker.this.onPackageUpdated(intent.getData().getSchemeSpecificPart(), 1);
                }

            }
        }, filter);
    }

    public final void onPackageRemoved(String pkg, int operation) {
        // A null package is ignored. The call is skipped only when the same package arrives with
        // operation 0 right after an operation of 1. For example, ("a",1) then ("a",0) counts
        // once, while ("a",1) twice counts twice.
        if(pkg != null && (!pkg.equals(this.removedPackage) || operation != 0 || this.removedCount != 1)) {
            this.removedPackage = pkg;
            this.removedCount = operation;
            // If the stored uninstall date is today, the counter goes up by one, for example from
            // 2 to 3. Otherwise the date is reset to now and the counter restarts at 1. The date
            // is only written on the first event of a day, so it marks when the day's count began
            // rather than the latest removal.
            if(DateUtil.isToday(AppRecordDates.getLastUninstallDate())) {
                int todayCount = 0;
                if(DateUtil.isToday(AppRecordDates.getLastUninstallDate())) {
                    todayCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", 0);
                }

                int count = todayCount + 1;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", count);
            } else {
                long now = System.currentTimeMillis();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_UNINSTALL_RECORD_DATE", now);
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", 1);
            }

            // Removals go to FeatureRegistry's listeners with ThreatWeightsResidual.
            FeatureRegistry.getInstance().listeners.chooseContent(pkg, new ThreatWeightsResidual());
        }

    }

    public final void onPackageAdded(String pkg, int operation) {
        // Uses the same duplicate rule and daily counter as onPackageRemoved, with the install
        // keys.
        if(pkg != null && (!pkg.equals(this.installedPackage) || operation != 0 || this.installedCount != 1)) {
            this.installedPackage = pkg;
            this.installedCount = operation;
            if(DateUtil.isToday(AppRecordDates.getLastInstallDate())) {
                int todayCount = 0;
                if(DateUtil.isToday(AppRecordDates.getLastInstallDate())) {
                    todayCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", 0);
                }

                int count = todayCount + 1;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", count);
            } else {
                long now = System.currentTimeMillis();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_INSTALL_RECORD_DATE", now);
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", 1);
            }

            // New installs go to ListenerHub's listeners with ThreatWeightsDefault.
            ListenerHub.getInstance().listeners.chooseContent(pkg, new ThreatWeightsDefault());
        }

    }

    public final void onPackageUpdated(String pkg, int operation) {
        // Uses the same duplicate rule and daily counter as onPackageRemoved, with the update
        // keys.
        if(pkg != null && (!pkg.equals(this.updatedPackage) || operation != 0 || this.updatedCount != 1)) {
            this.updatedPackage = pkg;
            this.updatedCount = operation;
            if(DateUtil.isToday(AppRecordDates.getLastUpdateDate())) {
                int todayCount = 0;
                if(DateUtil.isToday(AppRecordDates.getLastUpdateDate())) {
                    todayCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", 0);
                }

                int count = todayCount + 1;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", count);
            } else {
                long now = System.currentTimeMillis();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_UPDATE_RECORD_DATE", now);
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", 1);
            }

            // Updates go to EventHub's listeners with ThreatWeightsExternal.
            EventHub.getInstance().listeners.chooseContent(pkg, new ThreatWeightsExternal());
        }

    }

    PackageChangeTracker(byte unused) {
        this();
    }

    public static final class InstanceHolder {
        /**
         * Building the singleton registers the receiver, so broadcasts are tracked only from the
         * first getInstance() call onwards.
         */
        private static final PackageChangeTracker instance = new PackageChangeTracker((byte) 0);

        public static PackageChangeTracker getInstance() {
            return InstanceHolder.instance;
        }
    }

}
