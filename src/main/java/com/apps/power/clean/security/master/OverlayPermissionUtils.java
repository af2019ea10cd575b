/*
 * Answers whether the app may draw over other apps. On Android M and later it uses
 * Settings.canDrawOverlays; below that it uses checkOverlayPermissionLegacy. The legacy path
 * assumes the permission up to API 17, calls checkOp by reflection on API 18 to 23, and calls it
 * by op name above that. It returns false if any step throws.
 */
package com.apps.power.clean.security.master;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class OverlayPermissionUtils {

    public static boolean canDrawOverlays() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(AppContext.getContext());
        } else {
            return checkOverlayPermissionLegacy();
        }
    }

    private static boolean checkOverlayPermissionLegacy() {
        boolean permission;
        // Up to API 17 the permission is taken as granted.
        if (Build.VERSION.SDK_INT <= 17) {
            permission = true;
        } else {
            int checkOp;
            try {
                if (Build.VERSION.SDK_INT <= 18) {
                    Object systemService = AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                    // On API 18, a missing app-ops service is also treated as granted.
                    if (systemService == null) {
                        return true;
                    }
                    Method checkOp2 = systemService.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    // Calls the hidden checkOp(int, int, String) with the numeric op code 24, the
                    // calling uid and this package.
                    Integer res = (Integer) checkOp2.invoke(systemService, 24,
                        Binder.getCallingUid(), AppContext.getContext().getPackageName());
                    checkOp = res.intValue();
                } else if (Build.VERSION.SDK_INT <= 23) { // API 19 ~ 23
                    AppOpsManager appOpsMgr = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                    assert appOpsMgr != null;
                    Method checkOp2 = appOpsMgr.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    Integer res = (Integer) checkOp2.invoke(appOpsMgr, 24,
                        Binder.getCallingUid(), AppContext.getContext().getPackageName());
                    checkOp = res.intValue();
                } else {
                    AppOpsManager appOpsMgr = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                    assert appOpsMgr != null;
                    checkOp = appOpsMgr.checkOp("android:system_alert_window", Binder.getCallingUid(), AppContext.getContext().getPackageName());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // From API 19 the mode must equal MODE_ALLOWED; on API 18 a result of 0 counts as
            // allowed. Reflection and lookup failures have already returned false above.
            permission = Build.VERSION.SDK_INT >= 19 ? checkOp == AppOpsManager.MODE_ALLOWED : checkOp == 0;
        }
        return permission;
    }
}
