package com.apps.power.clean.security.master;

/**
 * The app version a session ran under, stored as text "versionCode,versionName,buildVersion".
 */
public final class VersionInfo {
    public int versionCode;
    public String versionName;
    public String buildVersion;

    @Override
    public String toString() {
        return versionCode + "," + versionName + "," + buildVersion;
    }
}
