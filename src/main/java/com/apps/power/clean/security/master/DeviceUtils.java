package com.apps.power.clean.security.master;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Device state and the user's switches. The switches live in the settings provider
 * (AutoBoosterUtils, authority PACKAGE.setting); these are its short names. The rest reads the
 * device: permissions, usage access, accessibility, screen size.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    private static Context context() {
        return AppContext.getContext();
    }

    public static Uri buildSwitchUri(Context context, String path) {
        return AutoBoosterUtils.pathUri(context, path);
    }

    // ---- switches of the settings provider ----

    public static boolean isToggleEnabled(Context context) {
        return AutoBoosterUtils.isNotificationToggleOpened(context);
    }

    public static void setBoostEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationToggle(context, enabled);
    }

    public static boolean isBoostPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationBoostOn(context);
    }

    public static void setBoostPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationBoost(context, enabled);
    }

    public static boolean isJunkPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationJunkOn(context);
    }

    public static void setJunkPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationJunk(context, enabled);
    }

    public static boolean isCpuPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationCpuOn(context);
    }

    public static void setCpuPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationCpu(context, enabled);
    }

    public static boolean isBatteryPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationBatteryOn(context);
    }

    public static void setBatteryPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationBattery(context, enabled);
    }

    public static boolean isDataThievesPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationAbnormalDataUsageOn(context);
    }

    public static void setDataThievesPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationAbnormalDataUsage(context, enabled);
    }

    public static boolean isGameBoostPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationGameBoosterOn(context);
    }

    public static void setGameBoostPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationGameBooster(context, enabled);
    }

    public static boolean isSecurityPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationSecurityOn(context);
    }

    public static void setSecurityPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationSecurity(context, enabled);
    }

    public static boolean isWifiBoostPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationWifiBoostOn(context);
    }

    public static void setWifiBoostPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationWifiBoost(context, enabled);
    }

    public static boolean isBrowsingHistoryPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationBrowsingHistoryOn(context);
    }

    public static void setBrowsingHistoryPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationBrowsingHistory(context, enabled);
    }

    public static boolean isClipboardPushEnabled(Context context) {
        return AutoBoosterUtils.isNotificationClipboardOn(context);
    }

    public static void setClipboardPushEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setNotificationClipboard(context, enabled);
    }

    /**
     * The general push switch: on unless one of the feature pushes the screen lists is off.
     */
    public static boolean isGeneralPushEnabled(Context context) {
        return isBoostPushEnabled(context) && isJunkPushEnabled(context) && isCpuPushEnabled(context)
                && isBatteryPushEnabled(context);
    }

    public static void setCallReminderEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setCallReminder(context, enabled);
    }

    public static void setBlockerReminderEnabled(Context context, boolean enabled) {
        AutoBoosterUtils.setBlockerReminder(context, enabled);
    }

    public static boolean isBlockNotificationEnabled(Context context) {
        return AutoBoosterUtils.isBlockerReminderOn(context);
    }

    public static boolean isCallBlockerEnabled(Context context) {
        return CallAssistantUtils.isCallAssistantEnabled();
    }

    /**
     * Call assistant on: the call and blocker reminders are switched on.
     */
    public static void enableCallAssistant(Context context) {
        AutoBoosterUtils.setCallReminder(context, true);
        AutoBoosterUtils.setBlockerReminder(context, true);
    }

    /**
     * Call features run only when the call assistant is on and the phone permission is granted.
     */
    public static boolean isFeatureAvailable(Context context) {
        return CallAssistantUtils.isCallAssistantEnabled()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isChargingProtectionEnabled(Context context) {
        return AutoBoosterUtils.isSmartChargingOpened(context);
    }

    public static void setChargingReportClicked(Context context, boolean clicked) {
        AutoBoosterUtils.setChargingReport(context, clicked);
    }

    /**
     * The permanent notification shows while the notification toggle is on and notifications are
     * allowed.
     */
    public static boolean isPermanentAllowed(Context context) {
        return isToggleEnabled(context) && isNotificationAllowed(context);
    }

    public static boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ---- permissions ----

    /**
     * Runtime permissions the app asked for once; keyed by the app's request code.
     */
    public static boolean isPermissionRequested(int requestCode) {
        return PreferenceStore.getInstance(context(), "optimizer_permission")
                .getBoolean("PREF_KEY_PERMISSION_REQUESTED_" + requestCode, false);
    }

    public static void markPermissionRequested(int requestCode) {
        PreferenceStore.getInstance(context(), "optimizer_permission")
                .putBoolean("PREF_KEY_PERMISSION_REQUESTED_" + requestCode, true);
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the system has a usage access settings page.
     */
    public static boolean isUsageAccessAvailable() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        return !context().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        Context context = context();
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system's usage access page for the user to grant it.
     */
    public static void requestAccess(android.app.Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Usage access is needed (to see the app in front) and not yet granted.
     */
    public static boolean needsUsageAccess() {
        return Build.VERSION.SDK_INT >= 21 && !hasUsageAccess();
    }

    /**
     * Whether the app can see which app is in front: with usage access from Lollipop on.
     */
    public static boolean isSupported() {
        return !needsUsageAccess();
    }

    /**
     * Whether an accessibility service of this app is switched on.
     */
    public static boolean isAccessibilityEnabled() {
        Context context = context();
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            return !TextUtils.isEmpty(services) && services.contains(context.getPackageName() + "/");
        } catch (Exception e) {
            return false;
        }
    }

    // ---- device ----

    /**
     * Whether the charging report is switched on: the plug-in alert offers it while it is off, and
     * a report shows only while it is on.
     */
    public static boolean isCharging(Context context) {
        return AutoBoosterUtils.isChargingReportOn(context);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
