/*
 * Process-wide singleton that keeps a thread-safe list of notification texts and empties it when
 * the ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION broadcast arrives.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityReportNotificationManager {

    private static volatile SecurityReportNotificationManager instance;

    /**
     * CopyOnWriteArrayList lets the receiver clear the list while other threads iterate it without
     * a ConcurrentModificationException.
     */
    List<CharSequence> notifications = new CopyOnWriteArrayList<>();

    public static SecurityReportNotificationManager getInstance() {
        if (instance == null) {
            synchronized (SecurityReportNotificationManager.class) {
                if (instance == null) {
                    instance = new SecurityReportNotificationManager();
                }
            }
        }
        return instance;
    }

    private SecurityReportNotificationManager() {
        // Registration happens once, when getInstance first builds the singleton, and uses
        // AppContext's context.
        AppContext.getContext().registerReceiver(cancelReceiver, new IntentFilter("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"));
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it, even though it is declared below.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only this action clears the list; any other intent leaves it untouched.
            if ("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION".equals(intent.getAction())) {
                notifications.clear();
            }
        }
    };

}
