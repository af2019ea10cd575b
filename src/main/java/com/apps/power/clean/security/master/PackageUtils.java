/*
 * Queries the package manager through the app context to tell whether packages are present,
 * turning failed lookups into false rather than exceptions.
 */
package com.apps.power.clean.security.master;

import android.content.pm.PackageManager;

public final class PackageUtils {
    public static boolean isMarketInstalled() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        try {
            // True only when "com.android.vending" exists and its label is non-null and not
            // exactly "Market"; a missing package gives false.
            String appLabel = (String) packageManager.getPackageInfo("com.android.vending", 1).applicationInfo.loadLabel(packageManager);
            return (appLabel == null || appLabel.equals("Market")) ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any exception from the lookup, not only a missing name, ends in false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            if (AppContext.getContext().getPackageManager().getPackageInfo(packageName, 1) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
