package com.apps.power.clean.security.master;

/**
 * Remote switch of the smart locker's ad placement, beside ChargingReportSwitch.
 */
public final class SmartLockerSwitch {
    private SmartLockerSwitch() {
    }

    /**
     * Stays on when the remote key is absent.
     */
    public static boolean isEnabled() {
        return RemoteConfigReader.getBoolean(true, "Application", "Modules", "SmartLock", "Enable");
    }
}
