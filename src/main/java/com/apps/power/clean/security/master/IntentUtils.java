/*
 * Reports whether any activity can handle an intent, using the package manager's default-category
 * match. A null intent or an empty match list gives false, so callers can check before starting
 * the activity.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class IntentUtils {

    public static boolean isIntentResolvable(Intent intent) {
        if (intent != null) {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
