package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the games among the installed apps: user apps that the launcher can open and that declare
 * themselves games (the game category, or the older isGame flag).
 */
public final class AppListFilter {
    private AppListFilter() {
    }

    public static ArrayList<String> filter(List<ApplicationInfo> applicationInfos) {
        ArrayList<String> packageNames = new ArrayList<>();
        for (ApplicationInfo info : applicationInfos) {
            if (isGame(info) && !packageNames.contains(info.packageName)) {
                packageNames.add(info.packageName);
            }
        }
        return packageNames;
    }

    @SuppressWarnings("deprecation")
    public static boolean isGame(ApplicationInfo info) {
        if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || AppContext.getContext().getPackageName().equals(info.packageName)) {
            return false;
        }
        boolean game = (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && info.category == ApplicationInfo.CATEGORY_GAME);
        return game && AppContext.getContext().getPackageManager().getLaunchIntentForPackage(info.packageName) != null;
    }
}
