package com.apps.power.clean.security.master;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of the notification organizer and the smart locker (authority package +
 * ".notification_store"). The path "blocked_notifications" reads and writes the blocked
 * notifications table; call() serves the unblocked app list, the last toast time and the vital
 * notifications that the listener kept for the locker screen.
 */
public class NotificationStore extends ContentProvider {
    static final String PATH_BLOCKED = "blocked_notifications";
    static final String PATH_APP_LIST = "app_list";
    static final String PREF_FILE = "optimizer_notification_organizer_store";
    private static final int MAX_VITAL_COUNT = 50;
    /** The notifications kept for the locker screen, newest first. */
    private static final List<StatusBarNotification> vitalNotifications = new ArrayList<>();

    static Uri getBaseUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".notification_store/");
    }

    public static Uri getProviderUri() {
        return getBaseUri(AppContext.getContext());
    }

    /** The kept notifications, newest first. */
    public static List<StatusBarNotification> getActiveNotifications() {
        synchronized (vitalNotifications) {
            return new ArrayList<>(vitalNotifications);
        }
    }

    /**
     * Keeps a posted notification that nothing blocked, while the smart locker is on. Ongoing
     * notifications and those that cannot be cleared are not kept; a repost replaces the older one.
     */
    public static void add(StatusBarNotification sbn) {
        if (!SmartLockerPrefs.isEnabled() || sbn.isOngoing() || !sbn.isClearable()) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (notification == null || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        synchronized (vitalNotifications) {
            removeSame(sbn);
            vitalNotifications.add(0, sbn);
            while (vitalNotifications.size() > MAX_VITAL_COUNT) {
                vitalNotifications.remove(vitalNotifications.size() - 1);
            }
        }
        notifyLocker();
    }

    private static void removeSame(StatusBarNotification sbn) {
        for (int i = vitalNotifications.size() - 1; i >= 0; i--) {
            StatusBarNotification old = vitalNotifications.get(i);
            if (TextUtils.equals(old.getPackageName(), sbn.getPackageName()) && old.getId() == sbn.getId()
                    && TextUtils.equals(old.getTag(), sbn.getTag())) {
                vitalNotifications.remove(i);
            }
        }
    }

    private static void notifyLocker() {
        try {
            AppContext.getContext().getContentResolver().notifyChange(Uri.parse(LockerUris.NOTIFY_URI), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static boolean isBlockedPath(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return !segments.isEmpty() && PATH_BLOCKED.equals(segments.get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isBlockedPath(uri)) {
            return null;
        }
        return NotificationDatabase.getInstance().query2(projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isBlockedPath(uri)) {
            return null;
        }
        long id = NotificationDatabase.getInstance().insert2(values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isBlockedPath(uri)) {
            return 0;
        }
        int count = NotificationDatabase.getInstance().deleteNotifications(selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isBlockedPath(uri)) {
            return 0;
        }
        int count = NotificationDatabase.getInstance().update2(values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        PreferenceStore prefs = PreferenceStore.getInstance(getContext(), PREF_FILE);
        switch (method) {
            case "METHOD_GET_UNBLOCKED_APP_LIST":
                result.putStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST", new ArrayList<>(OrganizerPrefs.getDisabledPackages()));
                break;
            case "METHOD_ADD_APP_TO_UNBLOCK_LIST":
                if (extras != null) {
                    OrganizerPrefs.disablePackage(extras.getString("EXTRA_APP_PACKAGE_NAME"));
                }
                break;
            case "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST":
                if (extras != null) {
                    OrganizerPrefs.enablePackage(extras.getString("EXTRA_APP_PACKAGE_NAME"));
                }
                break;
            case "METHOD_GET_LAST_MAKING_TOAST_TIME":
                result.putLong("EXTRA_KEY_TIME_MILLIS", prefs.getLong("PREF_KEY_LAST_MAKING_TOAST_TIME", -1));
                break;
            case "METHOD_SET_LAST_MAKING_TOAST_TIME":
                if (extras != null) {
                    prefs.putLong("PREF_KEY_LAST_MAKING_TOAST_TIME", extras.getLong("EXTRA_KEY_TIME_MILLIS", System.currentTimeMillis()));
                }
                break;
            case "METHOD_GET_NOTIFICATIONS":
                synchronized (vitalNotifications) {
                    result.putParcelableArrayList("EXTRA_KEY_NOTIFICATIONS", new ArrayList<>(vitalNotifications));
                }
                break;
            case "METHOD_GET_NOTIFICATION_COUNT":
                synchronized (vitalNotifications) {
                    result.putInt("EXTRA_KEY_NOTIFICATIONS", vitalNotifications.size());
                }
                break;
            case "METHOD_REMOVE_NOTIFICATIONS":
                if (extras != null) {
                    StatusBarNotification sbn = extras.getParcelable("EXTRA_KEY_STATUS_BAR_NOTIFICATION");
                    if (sbn != null) {
                        synchronized (vitalNotifications) {
                            removeSame(sbn);
                        }
                    }
                }
                break;
            case "METHOD_REMOVE_ALL_NOTIFICATIONS":
                synchronized (vitalNotifications) {
                    vitalNotifications.clear();
                }
                break;
            default:
                break;
        }
        return result;
    }
}
