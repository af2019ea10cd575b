/*
 * Takes posted notifications from the notification listener service and decides which ones to pull
 * from the shade and record as blocked. It keeps a live copy of the packages exempt from blocking.
 * That copy is loaded once through a provider call in the constructor and replaced whenever the
 * app-list URI changes. A posted notification from a non-exempt app, while the organizer is on, is
 * cancelled, may trigger a throttled toast naming the app, and is inserted on a new thread into
 * the blocked-notification URI that the bar observes. Notifications from exempt packages only fire
 * a change on the locker content URI.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(18)
public final class NotificationOrganizerMonitor implements NotificationOrganizerService.OnNotificationRemovedListener, NotificationOrganizerService.OnNotificationPostedListener {
    /**
     * Public and volatile, so a reference written by one thread is seen by others; this class
     * never sets it itself.
     */
    public static volatile NotificationOrganizerMonitor instance;
    /**
     * Copy-on-write list, so the listener callbacks can read it while the observer replaces its
     * contents.
     */
    List<String> unblockedPackages = new CopyOnWriteArrayList();
    /**
     * Passing a null handler to ContentObserver means onChange runs on the thread that delivers
     * the change, not on the main looper.
     */
    private ContentObserver appListObserver = new ContentObserver(null) {
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            List<String> packages = OrganizerPrefs.getUnblockedPackages();
            NotificationOrganizerMonitor.this.unblockedPackages.clear();
            NotificationOrganizerMonitor.this.unblockedPackages.addAll(packages);
        }
    };

    /**
     * Everything is gated on API 18, the level of the listener service; below it the object does
     * nothing.
     */
    public NotificationOrganizerMonitor() {
        if (Build.VERSION.SDK_INT >= 18) {
            NotificationDatabase.getInstance();
            NotificationOrganizerService.addRemovedListener((NotificationOrganizerService.OnNotificationRemovedListener) this);
            NotificationOrganizerService.addPostedListener((NotificationOrganizerService.OnNotificationPostedListener) this);
            // If the provider returns no bundle, the list stays empty until appListObserver fires.
            Bundle bundle = ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_GET_UNBLOCKED_APP_LIST", null, null);
            if (bundle != null) {
                this.unblockedPackages.clear();
                this.unblockedPackages.addAll(bundle.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST"));
            }
            AppContext.getContext().getContentResolver().registerContentObserver(OrganizerPrefs.getAppListUri(AppContext.getContext()), true, this.appListObserver);
            // Removes stored notifications posted before the cutoff time
            Thread thread = new Thread(new Runnable() {
                public final void run() {
                    try {
                        AppContext.getContext().getContentResolver().delete(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), "post_time<?", new String[]{String.valueOf(OrganizerPrefs.getCutoffTime())});
                    } catch (IllegalArgumentException e) {
                    }
                }
            });
            // Priority 1 is Thread.MIN_PRIORITY, so the cleanup yields to other work; an
            // IllegalArgumentException from the resolver is ignored.
            thread.setPriority(1);
            thread.start();
            if (OrganizerPrefs.isEnabled()) {
                OrganizerPrefs.startOrganizing();
            }
            if (Build.VERSION.SDK_INT >= 26) {
                IntentFilter intentFilter = new IntentFilter();
                // Package broadcasts carry a package: data URI, so the filter must declare that
                // scheme or it will not match.
                intentFilter.addDataScheme("package");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                AppContext.getContext().registerReceiver(new PackageRemovedReceiver(), intentFilter);
            }
        }
    }

    /**
     * Returns true only when the notification was taken as blocked and false when it was left
     * alone.
     */
    @Override
    public final boolean onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Exempt packages bypass the organizer and only tell the locker URI's observers that
        // something changed.
        if (!TextUtils.isEmpty(statusBarNotification.getPackageName()) && this.unblockedPackages.contains(statusBarNotification.getPackageName())) {
            AppContext.getContext().getContentResolver().notifyChange(LockerUris.getContentUri(), null);
            return false;
        } else if (!OrganizerPrefs.isEnabled()) {
            return false;
        } else {
            final NotificationInfo info = NotificationOrganizerService.toNotificationInfo(statusBarNotification);
            // A notification with neither an app name nor a title is left in place and not stored.
            if (TextUtils.isEmpty(info.appName) && TextUtils.isEmpty(info.title)) {
                return false;
            }
            // Below API 21, or when info.text is empty, the package/subText/remindStatus overload
            // is used; otherwise info.text is passed to the single-argument cancel, and a
            // SecurityException from it is ignored.
            if (Build.VERSION.SDK_INT < 21 || TextUtils.isEmpty(info.text)) {
                NotificationOrganizerService.getInstance().cancelNotification(info.packageName, info.subText, info.remindStatus);
            } else {
                try {
                    NotificationOrganizerService.getInstance().cancelNotification(info.text);
                } catch (SecurityException e) {
                }
            }
            Bundle toastBundle = ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_GET_LAST_MAKING_TOAST_TIME", null, null);
            if (toastBundle != null) {
                long lastToastTime = toastBundle.getLong("EXTRA_KEY_TIME_MILLIS", -1);
                // A stored time of -1 means none was saved, and then no toast is shown. The gap
                // comes from remote config with a default of 10 seconds, converted to ms. Example:
                // a last toast 12 s ago with a gap of 10 shows a toast and stores the current
                // time.
                if (lastToastTime != -1 && System.currentTimeMillis() - lastToastTime > RemoteConfigReader.getInt(10, new String[]{"Application", "Modules", "NotificationOrganizer", "ToastGap"}) * 1000) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("EXTRA_KEY_TIME_MILLIS", System.currentTimeMillis());
                    ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_SET_LAST_MAKING_TOAST_TIME", null, bundle);
                    // Toasts must be shown from the main looper, so the label lookup and toast are
                    // posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public final void run() {
                            String label = AppInfoLookup.AppInfoSource.getInstance().getAppName(info.packageName);
                            if (label != null) {
                                ToastUtils.show(AppContext.getContext().getString(2131821351, new Object[]{label}));
                            }
                        }
                    });
                }
            }
            new Thread(new Runnable() {
                public final void run() {
                    // Column mapping: "title" receives info.appName and "text" receives
                    // info.title.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("package_name", info.packageName);
                    contentValues.put("title", info.appName);
                    contentValues.put("text", info.title);
                    contentValues.put("post_time", Long.valueOf(info.postTime));
                    Uri uri = null;
                    try {
                        uri = AppContext.getContext().getContentResolver().insert(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), contentValues);
                    } catch (IllegalArgumentException e) {
                    }
                    if (uri != null) {
                        // info.id is filled in only after the insert finishes on this thread; the
                        // method has already returned true by then.
                        long parseId = ContentUris.parseId(uri);
                        if (parseId != -1) {
                            info.id = parseId;
                        }
                    }
                }
            }).start();
            return true;
        }
    }

    /**
     * Removals only matter for exempt packages, which the locker URI's observers are told about;
     * other removals are ignored.
     */
    @Override
    public final void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        if (!TextUtils.isEmpty(statusBarNotification.getPackageName()) && this.unblockedPackages.contains(statusBarNotification.getPackageName())) {
            AppContext.getContext().getContentResolver().notifyChange(LockerUris.getContentUri(), null);
        }
    }
}
