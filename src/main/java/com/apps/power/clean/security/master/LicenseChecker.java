package com.apps.power.clean.security.master;

/**
 * Whether this install is licensed to run without ads: a remove-ads product bought and verified
 * through the IAP service. Anything else is unlicensed, so ads stay on.
 */
public final class LicenseChecker {
    private static volatile boolean licensed;

    private LicenseChecker() {
    }

    public static void init() {
        AdManager.init();
        licensed = AdManager.isAdFree();
    }

    public static void refresh() {
        AdManager.purchaseSync();
        licensed = AdManager.isAdFree();
    }

    public static boolean isLicensed() {
        return licensed;
    }
}
