/*
 * Turns the notification organizer on from outside any screen. If listener access already exists,
 * the organizer is enabled and opened at once. Otherwise the user is sent to system settings and a
 * static handler polls each second for up to two minutes, finishing activation when access
 * appears.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public final class NotificationOrganizerActivator {
    /**
     * Static, so polling does not depend on the caller's Context and uses AppContext instead.
     * Message 100 re-posts itself every second until access is granted; message 101 clears it
     * after 120000 ms.
     */
    private static Handler activationHandler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (!NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext())) {
                        sendEmptyMessageDelayed(100, 1000);
                        break;
                    }
                    // The logged event and the enabling steps match the immediate path in
                    // activate, so either path leaves the same state.
                    EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "ExternalPush"});
                    OrganizerPrefs.setEnabled(true);
                    NotificationHelper.openOrganizer(AppContext.getContext());
                    break;
                case 101:
                    removeMessages(100);
                    break;
            }
        }
    };

    public static void activate(Context context) {
        if (NotificationListenerUtils.isNotificationListenerEnabled(context)) {
            OrganizerPrefs.setEnabled(true);
            NotificationHelper.openOrganizer(context);
            EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "ExternalPush"});
            return;
        }
        AppSessionTracker.markExternalLaunch();
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // The exemption comes before startActivity, so if starting settings throws, the
            // exemption stays in place but no notification is shown. Polling is scheduled either
            // way.
            AppLockSettings.exempt("com.android.settings");
            context.startActivity(intent);
            NotificationHelper.showOrganizerNotification();
        } catch (Exception e) {
        }
        // Calling activate again clears earlier timers, so only one poll chain runs and the
        // timeout counts from the latest call.
        activationHandler.removeMessages(100);
        activationHandler.removeMessages(101);
        activationHandler.sendEmptyMessageDelayed(100, 1000);
        activationHandler.sendEmptyMessageDelayed(101, 120000);
    }
}
