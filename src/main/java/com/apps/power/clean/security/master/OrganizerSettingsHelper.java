package com.apps.power.clean.security.master;

import android.content.Intent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

/**
 * Opens the system notification-listener settings for the organizer and closes them again once
 * access is granted, through the SettingLaunchpad trampoline (as UsageAccessActivity does for
 * usage access).
 */
public final class OrganizerSettingsHelper {

    /** Opens the notification-listener settings page in a task of its own. */
    public static void onAuthorizationStarted() {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent action = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", 30L);
        intent.putExtra("EXTRA_ACTION_INTENT", action);
        AppContext.getContext().startActivity(intent);
    }

    /** Access was granted: the settings task opened above is finished. */
    public static void onAuthorizationGranted() {
        SettingLaunchpad.finishLaunchpad();
    }
}
