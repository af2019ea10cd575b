package com.apps.power.clean.security.master;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings and stored data of the notification organizer: the switch, the apps left unblocked and
 * the blocked notifications (kept by NotificationStore).
 */
public final class OrganizerPrefs {
    private static final String PREF_FILE = "optimizer_notification_organizer";
    private static final String KEY_ENABLED = "PREF_KEY_NOTIFICATION_ORGANIZER_ENABLED";
    private static final String KEY_UNBLOCKED = "PREF_KEY_UNBLOCKED_APP_LIST";
    private static final String KEY_BAR_ENABLED = "PREF_KEY_NOTIFICATION_ORGANIZER_BAR_ENABLED";
    private static final String KEY_POPUP_ENABLED = "PREF_KEY_NOTIFICATION_ORGANIZER_POPUP_ENABLED";

    private OrganizerPrefs() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    /**
     * Switching on also starts the toast clock, so the first "blocked" toast comes one gap later.
     */
    public static void setEnabled(boolean enabled) {
        if (enabled && !isEnabled()) {
            PreferenceStore.getInstance(AppContext.getContext(), NotificationStore.PREF_FILE).putLong("PREF_KEY_LAST_MAKING_TOAST_TIME", System.currentTimeMillis());
        }
        prefs().putBoolean(KEY_ENABLED, enabled);
        prefs().notifyChange(KEY_ENABLED);
        if (enabled) {
            startOrganizing();
        }
    }

    /** The organizer works only with notification access and its switch on. */
    public static boolean isFeatureAvailable() {
        return NotificationHelper.isFeatureAvailable();
    }

    public static boolean isBarEnabled() {
        return isFeatureAvailable() && prefs().getBoolean(KEY_BAR_ENABLED, true);
    }

    public static boolean isPopupEnabled() {
        return prefs().getBoolean(KEY_POPUP_ENABLED, true);
    }

    /**
     * Cancels what is already in the status bar from blocked apps, so organizing starts clean; the
     * listener posts them again to the organizer.
     */
    public static void startOrganizing() {
        if (Build.VERSION.SDK_INT < 18 || NotificationOrganizerMonitor.instance == null) {
            return;
        }
        com.bridazo.test.module.notificationorganizer.NotificationOrganizerService service = com.bridazo.test.module.notificationorganizer.NotificationOrganizerService.getInstance();
        if (service == null) {
            return;
        }
        try {
            android.service.notification.StatusBarNotification[] active = service.getActiveNotifications();
            if (active != null) {
                for (android.service.notification.StatusBarNotification sbn : active) {
                    if (sbn.isClearable()) {
                        NotificationOrganizerMonitor.instance.onNotificationPosted(sbn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri getUri(Context context) {
        return NotificationStore.getBaseUri(context);
    }

    public static Uri getAppListUri(Context context) {
        return Uri.withAppendedPath(NotificationStore.getBaseUri(context), NotificationStore.PATH_APP_LIST);
    }

    public static Uri getSwitchUri(Context context) {
        return PreferenceStore.getUri(context, PREF_FILE, KEY_ENABLED);
    }

    public static Uri getBlockedNotificationUri(Context context) {
        return Uri.withAppendedPath(NotificationStore.getBaseUri(context), NotificationStore.PATH_BLOCKED);
    }

    /** The apps the user left out of organizing (their notifications stay). */
    public static Set<String> getDisabledPackages() {
        return new HashSet<>(prefs().getStringSet(KEY_UNBLOCKED, new HashSet<String>()));
    }

    public static List<String> getUnblockedPackages() {
        return new ArrayList<>(getDisabledPackages());
    }

    public static void disablePackage(String packageName) {
        if (packageName == null) {
            return;
        }
        Set<String> packages = getDisabledPackages();
        if (packages.add(packageName)) {
            prefs().putStringSet(KEY_UNBLOCKED, packages);
            notifyAppListChanged();
        }
    }

    public static void enablePackage(String packageName) {
        Set<String> packages = getDisabledPackages();
        if (packages.remove(packageName)) {
            prefs().putStringSet(KEY_UNBLOCKED, packages);
            notifyAppListChanged();
        }
    }

    private static void notifyAppListChanged() {
        AppContext.getContext().getContentResolver().notifyChange(getAppListUri(AppContext.getContext()), null);
    }

    public static int getBlockedNotificationCount() {
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(getBlockedNotificationUri(AppContext.getContext()), new String[]{NotificationDatabase.Columns.ID}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Packages of the blocked notifications, the app with the most first (ties: latest first). */
    public static List<String> getTopFrequentApps() {
        final java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (NotificationInfo info : getBlockedNotifications(false)) {
            if (info.packageName != null) {
                Integer count = counts.get(info.packageName);
                counts.put(info.packageName, count == null ? 1 : count + 1);
            }
        }
        List<String> packages = new ArrayList<>(counts.keySet());
        java.util.Collections.sort(packages, new java.util.Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return counts.get(right) - counts.get(left);
            }
        });
        return packages;
    }

    /** The stored blocked notifications, oldest first when ascending, else newest first. */
    public static List<NotificationInfo> getBlockedNotifications(boolean ascending) {
        List<NotificationInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(getBlockedNotificationUri(AppContext.getContext()), null, null, null,
                    NotificationDatabase.Columns.POST_TIME + (ascending ? " ASC" : " DESC"));
            while (cursor != null && cursor.moveToNext()) {
                NotificationInfo info = new NotificationInfo();
                info.id = cursor.getLong(cursor.getColumnIndex(NotificationDatabase.Columns.ID));
                info.packageName = cursor.getString(cursor.getColumnIndex(NotificationDatabase.Columns.PACKAGE_NAME));
                info.title = cursor.getString(cursor.getColumnIndex(NotificationDatabase.Columns.TITLE));
                info.text = cursor.getString(cursor.getColumnIndex(NotificationDatabase.Columns.TEXT));
                info.postTime = cursor.getLong(cursor.getColumnIndex(NotificationDatabase.Columns.POST_TIME));
                info.bigPicturePath = cursor.getString(cursor.getColumnIndex(NotificationDatabase.Columns.BIG_PICTURE_PATH));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Blocked notifications older than this (7 days ago) are dropped. */
    public static long getCutoffTime() {
        return System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
    }

    public static void deleteBlockedNotification(long id) {
        AppContext.getContext().getContentResolver().delete(getBlockedNotificationUri(AppContext.getContext()), NotificationDatabase.Columns.ID + "=?", new String[]{String.valueOf(id)});
    }

    public static void deleteAllBlockedNotifications() {
        AppContext.getContext().getContentResolver().delete(getBlockedNotificationUri(AppContext.getContext()), null, null);
    }
}
