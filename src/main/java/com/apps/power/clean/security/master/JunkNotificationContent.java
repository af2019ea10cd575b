package com.apps.power.clean.security.master;

/**
 * Junk reminder for the external notification placement: valid while the remote switch is on and
 * the last junk clean is older than the configured interval (default 24 hours).
 */
public final class JunkNotificationContent implements BackLauncherBase {
    @Override
    public final String getContentName() {
        return "JunkNotification";
    }

    @Override
    public final boolean isValid() {
        if (!RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "Enable")) {
            return false;
        }
        long interval = (long) (RemoteConfigReader.getFloat(24.0f, "Application", "ContentRecommendRule", "ExternalContent",
                "Junk", "TimeIntervalInHour") * 60 * 60 * 1000);
        return System.currentTimeMillis() - JunkCleanTimer.getLastCleanTime() >= interval;
    }
}
