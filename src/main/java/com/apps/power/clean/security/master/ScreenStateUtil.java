/*
 * Reads and writes screen-on bookkeeping in the optimizer_screen_state_util preference store, and
 * decides whether the smart lock screen applies.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

public final class ScreenStateUtil {
    public static void setScreenOnDuration(Context context, long duration) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context, "optimizer_screen_state_util");
        preferenceStore.put("PREF_KEY_SCREEN_ON_DURATION_TODAY", duration);
    }

    public static boolean shouldShowSmartLock(Context context) {
        // True when the smart locker is on, or when smart charging is on and the device is
        // charging.
        return (AutoBoosterUtils.isSmartChargingOpened(context) && BatteryInfo.getInstance().isCharging()) || AutoBoosterUtils.isSmartLockerOpened(context);
    }

    public static long getLastScreenOnTime(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context, "optimizer_screen_state_util");
        return preferenceStore.getLong("PREF_KEY_LAST_SCREEN_ON_TIME", 0);
    }
}
