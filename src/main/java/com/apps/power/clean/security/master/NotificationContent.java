package com.apps.power.clean.security.master;

import android.widget.RemoteViews;

/**
 * Content of the permanent notification: its views, and a refresh that posts them again.
 */
public interface NotificationContent {
    RemoteViews getRemoteViews();

    void refresh();
}
