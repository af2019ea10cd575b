/*
 * A fixed map from internal content names to integer priorities, filled in the constructor. Some
 * values are shared: `H5GamePush` and `AppCacheWithoutPer` at 800, two scheduled-scan entries at
 * 501, and two private-message entries at 150.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class InternalPriorities extends HashMap<String, Integer> {
    InternalPriorities() {
        put("TestingCenter", 1200);
        put("AppLockReport", 1000);
        put("H5GamePromote", 900);
        put("H5GamePush", 800);
        put("AppCacheWithoutPer", 800);
        put("H5Game", 700);
        put("UserPresentNoAdsFreeTrail", 600);
        put("UserPresentScheduledScanReport", 501);
        put("UserPresentScheduledScanEnableAlert", 501);
        put("ExternalChargingImprover", 500);
        put("UserPresentAutoBooster", 450);
        put("MaxBrowsing", 400);
        put("SafeBox", 350);
        put("UserPresentPrivateMessage", 150);
        put("NotificationCenterPrivateMessageSpecificPeriod", 150);
        put("UserPresentNotificationOrganizerBlock", 100);
    }
}
