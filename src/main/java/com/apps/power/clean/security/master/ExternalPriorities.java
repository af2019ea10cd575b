/*
 * A fixed map from external content names to integer priorities, filled once in the constructor.
 * Several names share a value, such as the four WebProtection entries at 398, so the map alone
 * does not order them against each other.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class ExternalPriorities extends HashMap<String, Integer> {
    ExternalPriorities() {
        put("ExternalPrivateMessage", 1000);
        put("UserEncourage", 800);
        put("NotificationCenterSpecificPeriodOrganizer", 450);
        put("NotificationOrganizerSpecificPeriodOrganizer", 400);
        put("WebProtection", 398);
        put("WebProtectionExpired", 398);
        put("WebProtectionExpiring", 398);
        put("WebProtection_PermissionRequest", 398);
        put("WiFiExternalWiFiBoost", 396);
        put("PhotoVault", 396);
        put("DataThievesExternal", 395);
        put("ExternalSafeBoxContent", 390);
        put("JunkExternalSpecificJunkFound", 300);
        put("SecurityExternalBrowsingHistory", 250);
        put("AppLockExternal", 50);
        put("JunkExternalLongTimeNoClean", 20);
    }
}
