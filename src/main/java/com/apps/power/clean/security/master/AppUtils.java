/*
 * Small app-wide helpers built on the shared AppContext: dp-to-pixel conversion, connectivity and
 * install checks, the list of home-screen apps, and one remote switch read from RemoteConfig. The
 * methods are independent and keep no state.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Multiplies by the screen density and rounds to the nearest pixel. For example, at
        // density 2.75, 10 dp gives 27.5, which rounds to 28.
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mActiveNetInfo = null;
        try {
            // A SecurityException from the query is swallowed, which leaves the info null, so the
            // method reports false.
            mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
        }

        if (mActiveNetInfo != null && mActiveNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether the appPackage is installed currently.
     *
     * @param context    context
     * @param appPackage app's package
     * @return true if the app is installed otherwise false(including the param are illegal).
     */
    public static boolean isPackageInstalled(final Context context, final String appPackage) {
        boolean installed = false;
        if (context == null || TextUtils.isEmpty(appPackage)) {
            return installed;
        }
        // Any failure, including the not-found exception for an absent package, leaves the result
        // false.
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(appPackage, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }





    /**
     * 返回Launcher包名列表
     */
    public static List<String> getLauncherPackages() {
        final PackageManager packageManager = AppContext.getContext().getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Asks for every activity that answers the home intent with the default category, so the
        // list holds each launcher's package. A package with several home activities appears more
        // than once.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> launcherNames = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            launcherNames.add(resolveInfo.activityInfo.packageName);
        }

        return launcherNames;
    }

    /**
     * The rate alert's remote switch (Application/Modules/RateAlert/Enable), on unless configured off.
     */
    public static boolean isRateAlertEnabled() {
        // The first argument is the value used when the config path is absent.
        return RemoteConfig.getBoolean(true, new String[]{"Application", "Modules", "RateAlert", "Enable"});
    }
}
