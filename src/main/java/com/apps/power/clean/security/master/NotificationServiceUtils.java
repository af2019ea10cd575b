/*
 * Restarts the notification organizer listener when it is not running in this process. It scans
 * the running services for that component under this process's pid. If none is found, it disables
 * and then re-enables the component. Nothing happens when the running-service list cannot be
 * obtained.
 */
package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;

import java.util.List;

public final class NotificationServiceUtils {

    /**
     * 检测NotificationListenerService是否崩溃，并重启NotificationListenerService
     */
    public static void restartNotificationService() {
        ComponentName componentName = new ComponentName(AppContext.getContext(), NotificationOrganizerService.class);
        boolean isServiceRunning = false;

        ActivityManager activityManager = (ActivityManager) AppContext.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfoList = null;
        if (activityManager != null) {
            // Integer.MAX_VALUE asks for the running services without a cap on the count.
            serviceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);
        }

        if (serviceInfoList != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
                if (serviceInfo.service.equals(componentName)) {
                    // A match in another process does not count, so a listener running elsewhere
                    // still leads to the toggle.
                    if (serviceInfo.pid == android.os.Process.myPid()) {
                        isServiceRunning = true;
                        break;
                    }
                }
            }

            if (!isServiceRunning) {
                ComponentName component = new ComponentName(AppContext.getContext(), NotificationOrganizerService.class);
                PackageManager pm = AppContext.getContext().getPackageManager();
                // DONT_KILL_APP keeps this process alive while the component's state is flipped
                // off and back on.
                pm.setComponentEnabledSetting(component,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
