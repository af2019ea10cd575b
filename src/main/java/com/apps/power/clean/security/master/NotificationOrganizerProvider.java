/*
 * Content provider used as a method-name entry point for the organizer bar. Its table methods are
 * stubs, and all work arrives through call(). The two static helpers build this provider's
 * authority URI and invoke call() with one of two method names. The update method refreshes the
 * bar. The highlight method, when the bar is enabled, schedules two reposts of the count layout
 * with different backgrounds on the bar's main handler and the shared executor.
 */
package com.apps.power.clean.security.master;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.List;

public class NotificationOrganizerProvider extends ContentProvider {
    /**
     * Authority is the app's package name plus ".notification_organizer_bar", so both helpers
     * reach this provider.
     */
    private static Uri getBarUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".notification_organizer_bar/");
    }

    public static void sendDisplayHighlight() {
        ProviderCalls.call(getBarUri(AppContext.getContext()), "METHOD_DISPLAY_HIGHLIGHT_NOTIFICATION_ORGANIZER_BAR", null, null);
    }

    public static void sendUpdate() {
        ProviderCalls.call(getBarUri(AppContext.getContext()), "METHOD_UPDATE_NOTIFICATION_ORGANIZER_BAR", null, null);
    }

    /**
     * The table methods below hold no data: delete and update report 0 rows, while insert, query
     * and getType return null.
     */
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    /**
     * Returning true marks the provider as loaded; there is nothing to set up.
     */
    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    /**
     * Always returns an empty bundle; method names it does not know fall through the switch and do
     * nothing.
     */
    public Bundle call(String method, final String arg, final Bundle extras) {
        Bundle resultBundle = new Bundle();
        final NotificationOrganizerBar bar;
        switch (method) {
            case "METHOD_UPDATE_NOTIFICATION_ORGANIZER_BAR":
                // Same path as the bar's observers, with no heads-up view.
                NotificationOrganizerBar.getInstance().refresh(false);
                break;
            case "METHOD_DISPLAY_HIGHLIGHT_NOTIFICATION_ORGANIZER_BAR":
                bar = NotificationOrganizerBar.getInstance();
                // Bar disabled: it is removed at once and no highlight is scheduled.
                if (!OrganizerPrefs.isBarEnabled()) {
                    NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(16061);
                        bar.notificationShown = false;
                    }
                } else {
                    // Shows the bar with the highlight background first, then switches back after 500 ms
                    final Runnable dhdNbUpdateRunnable = new Runnable() {
                        public final void run() {
                            ExecutorHolder.getInstance().executor.execute(new Runnable() {
                                public final void run() {
                                    int notificationCount = OrganizerPrefs.getBlockedNotificationCount();
                                    List<String> topFrequentApps = OrganizerPrefs.getTopFrequentApps();
                                    RemoteViews remoteViews = NotificationOrganizerBar.buildCountViews(notificationCount, topFrequentApps);
                                    // This layout is posted second, 500 ms after the first post
                                    // completes on the executor.
                                    remoteViews.setInt(2131363034, "setBackgroundResource", 2131231465);
                                    try {
                                        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = NotificationOrganizerBar.buildNotification(remoteViews, null);
                                        // This runs even when the count is 0, unlike refresh, so
                                        // the empty-state bar can appear here.
                                        if (!(notification == null || notificationManager == null)) {
                                            notificationManager.notify(16061, notification);
                                            bar.notificationShown = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // With nothing blocked, refresh(false) 60 s later finds a
                                    // count of 0 and cancels the bar.
                                    if (notificationCount <= 0) {
                                        bar.mainHandler.postDelayed(new Runnable() {
                                            public final void run() {
                                                bar.refresh(false);
                                            }
                                        }, 60000);
                                    }
                                }
                            });
                        }
                    };
                    Runnable dhdTempRunnable = new Runnable() {
                        public final void run() {
                            ExecutorHolder.getInstance().executor.execute(new Runnable() {
                                public final void run() {
                                    int notificationCount = OrganizerPrefs.getBlockedNotificationCount();
                                    List<String> topFrequentApps = OrganizerPrefs.getTopFrequentApps();
                                    RemoteViews remoteViews = NotificationOrganizerBar.buildCountViews(notificationCount, topFrequentApps);
                                    // This layout is posted first, and only after the initial 1000
                                    // ms delay.
                                    remoteViews.setInt(2131363034, "setBackgroundResource", 2131099796);
                                    try {
                                        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = NotificationOrganizerBar.buildNotification(remoteViews, null);
                                        if (!(notification == null || notificationManager == null)) {
                                            notificationManager.notify(16061, notification);
                                            bar.notificationShown = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The second post is queued only after this one has been sent,
                                    // so the 500 ms gap starts when the first post finishes.
                                    bar.mainHandler.postDelayed(dhdNbUpdateRunnable, 500);
                                }
                            });
                        }
                    };
                    // Sequence: 1000 ms wait, first post on the executor, 500 ms wait, second
                    // post, and then, only if the count is 0, a refresh 60 s later.
                    bar.mainHandler.postDelayed(dhdTempRunnable, 1000);
                }
                break;
        }
        return resultBundle;
    }
}
