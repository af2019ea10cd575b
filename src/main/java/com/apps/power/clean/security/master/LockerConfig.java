package com.apps.power.clean.security.master;

/**
 * Remote flags that decide whether the charging screen and screen lock rows show in the settings.
 */
public final class LockerConfig {
    private LockerConfig() {
    }

    /** The charging settings turn the smart locker on with them (off when the key is absent). */
    public static boolean isLockerSettingEnabled() {
        return RemoteConfigReader.getBoolean(false, new String[]{"Application", "FeatureRelation", "Charging", "SmartLocker"});
    }

    /** The smart lock module itself (on when the key is absent). */
    public static boolean isLockerFeatureEnabled() {
        return SmartLockerSwitch.isEnabled();
    }
}
