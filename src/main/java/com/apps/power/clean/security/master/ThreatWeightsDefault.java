/*
 * Maps each check key to an integer weight. "SafeAppToast" matches SafeAppToastFeature.getKey, and
 * "ExternalPrivateMessage" carries 1000, the largest value in this table.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class ThreatWeightsDefault extends HashMap<String, Integer> {
    ThreatWeightsDefault() {
        put("AppSecurityInspection", 100);
        put("NewGameBoostNotification", 90);
        put("PrivacyRisk", 80);
        put("InstalledApkFileDeletion", 70);
        put("SecurityReport", 60);
        put("SafeAppToast", 50);
        put("ExternalPrivateMessage", 1000);
    }
}
