package com.bridazo.test.module.notificationorganizer;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.apps.power.clean.security.master.NotificationHelper;
import com.apps.power.clean.security.master.NotificationInfo;
import com.apps.power.clean.security.master.NotificationStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notification listener of the organizer and the smart locker. Each posted notification goes
 * to the posted listeners; one that takes it (returns true) has blocked it. The others are kept in
 * the vital notification store for the locker screen.
 */
public class NotificationOrganizerService extends NotificationListenerService {
    private static volatile NotificationOrganizerService instance;
    private static final List<OnNotificationPostedListener> postedListeners = new CopyOnWriteArrayList<>();
    private static final List<OnNotificationRemovedListener> removedListeners = new CopyOnWriteArrayList<>();

    public interface OnNotificationPostedListener {
        boolean onNotificationPosted(StatusBarNotification statusBarNotification);
    }

    public interface OnNotificationRemovedListener {
        void onNotificationRemoved(StatusBarNotification statusBarNotification);
    }

    public static NotificationOrganizerService getInstance() {
        return instance;
    }

    public static void addPostedListener(OnNotificationPostedListener listener) {
        if (!postedListeners.contains(listener)) {
            postedListeners.add(listener);
        }
    }

    public static void addRemovedListener(OnNotificationRemovedListener listener) {
        if (!removedListeners.contains(listener)) {
            removedListeners.add(listener);
        }
    }

    /**
     * appName holds the notification title and title its text (the organizer stores them so);
     * text holds the key, subText the tag and remindStatus the id, which cancel needs.
     */
    public static NotificationInfo toNotificationInfo(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        NotificationInfo info = new NotificationInfo(sbn.getPackageName(), sbn.getPostTime(), notification);
        Bundle extras = notification.extras;
        if (extras != null) {
            info.appName = NotificationHelper.getTitle(extras);
            info.title = NotificationHelper.getText(extras);
        }
        if (TextUtils.isEmpty(info.appName) && TextUtils.isEmpty(info.title)) {
            String[] texts = NotificationHelper.getRemoteViewTexts(notification);
            info.appName = texts[0];
            info.title = texts[1];
        }
        if (Build.VERSION.SDK_INT >= 20) {
            info.text = sbn.getKey();
        }
        info.subText = sbn.getTag();
        info.remindStatus = sbn.getId();
        info.contentIntent = notification.contentIntent;
        return info;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
        super.onListenerDisconnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        instance = this;
        if (sbn == null || TextUtils.equals(sbn.getPackageName(), getPackageName())) {
            return;
        }
        boolean blocked = false;
        for (OnNotificationPostedListener listener : postedListeners) {
            try {
                blocked |= listener.onNotificationPosted(sbn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!blocked) {
            NotificationStore.add(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        for (OnNotificationRemovedListener listener : removedListeners) {
            try {
                listener.onNotificationRemoved(sbn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
