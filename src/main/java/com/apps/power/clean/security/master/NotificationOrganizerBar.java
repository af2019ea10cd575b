/*
 * Keeps one ongoing status-bar notification (ID 16061) in step with the number of blocked
 * notifications and the apps they come from. The private constructor runs once through the holder
 * class. It registers observers on the organizer switch, the language prefs and the
 * blocked-notification URI, each of which calls refresh, and then refreshes once itself. refresh
 * cancels the notification when the bar is off or nothing is blocked; otherwise it builds the
 * count layout on the shared executor and posts it through buildNotification. With true, it may
 * first attach a per-app heads-up view from buildAppViews and then repost without it 3 s later.
 */
package com.apps.power.clean.security.master;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton: there is no public constructor, so every caller shares the observers and the
 * notificationShown flag through getInstance.
 */
public final class NotificationOrganizerBar {
    /**
     * Image view IDs for the app-icon slots, in display order; the array length (six) caps how
     * many icons buildCountViews can show.
     */
    static final int[] appIconViewIds = new int[]{2131363343, 2131363344, 2131363345, 2131363346, 2131363347, 2131363348};
    /**
     * Main-looper handler used by two observers and for the delayed reposts here and in the
     * provider.
     */
    Handler mainHandler;
    private boolean organizerEnabled;
    /**
     * True after a successful notify of 16061 and false after a cancel; the language observer
     * refreshes only while it is true, and the blocked-list observer cancels only while it is
     * true.
     */
    boolean notificationShown;
    /**
     * Set once in the constructor; EMUI builds never get the per-app heads-up view in refresh.
     */
    private boolean isEmui;

    private NotificationOrganizerBar() {
        BufferedReader propBufferedReader = null;
        String emuiVersion = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Only EMUI builds report a value for this system property
        try {
            // Runs the getprop shell command and reads only its first output line; any failure
            // leaves emuiVersion null, which counts as not EMUI.
            Process process = Runtime.getRuntime().exec("getprop ro.build.version.emui");
            InputStream inputStream = process.getInputStream();
            propBufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024);
            emuiVersion = propBufferedReader.readLine();
            propBufferedReader.close();
            process.destroy();
        } catch (Exception e) {
            new StringBuilder("Unable to read prop ro.build.version.emui, exception msg = ").append(e.getMessage());
        } finally {
            if (propBufferedReader != null) {
                try {
                    propBufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both an empty line and a null result count as not EMUI.
        this.isEmui = !TextUtils.isEmpty(emuiVersion);
        this.organizerEnabled = OrganizerPrefs.isEnabled();
        // Delivered on the main thread through mainHandler; registered with descendants true so
        // changes under the switch URI also fire.
        AppContext.getContext().getContentResolver().registerContentObserver(OrganizerPrefs.getSwitchUri(AppContext.getContext()), true, new ContentObserver(this.mainHandler) {
            public final void onChange(boolean selfChange) {
                super.onChange(selfChange);
                NotificationOrganizerBar.this.organizerEnabled = OrganizerPrefs.isEnabled();
                if (!NotificationOrganizerBar.this.organizerEnabled) {
                    // Clearing the blocked table is disk work, so it and the follow-up refresh run
                    // on the executor; the refresh then sees an empty table and cancels the bar.
                    ExecutorHolder.getInstance().executor.execute(new Runnable() {
                        public final void run() {
                            AppContext.getContext().getContentResolver().delete(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), null, null);
                            NotificationOrganizerBar.this.refresh(false);
                        }
                    });
                } else {
                    NotificationOrganizerBar.this.refresh(false);
                }
            }
        });
        // Rebuilds the bar when a language pref changes so its localized strings follow; it is
        // skipped while no bar is posted.
        PreferenceStore.registerObserver(AppContext.getContext(), new ContentObserver(null) {
            public final void onChange(boolean selfChange) {
                if (NotificationOrganizerBar.this.notificationShown) {
                    NotificationOrganizerBar.this.refresh(false);
                }
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        AppContext.getContext().getContentResolver().registerContentObserver(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), true, new ContentObserver(this.mainHandler) {
            public final void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // With the organizer on, each change may come from a newly blocked notification,
                // so refresh is allowed to add the per-app heads-up view.
                if (NotificationOrganizerBar.this.organizerEnabled) {
                    NotificationOrganizerBar.this.refresh(true);
                } else if (NotificationOrganizerBar.this.notificationShown) {
                    NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
                    if (notificationManager != null) {
                        notificationManager.cancel(16061);
                        NotificationOrganizerBar.this.notificationShown = false;
                    }
                }
            }
        });
        // Initial post so the bar reflects stored state as soon as the singleton is created.
        refresh(false);
    }

    /**
     * Builds the collapsed bar layout; with a count of zero only the empty-state text and label
     * are set, and the badge, summary and icon slots are left untouched.
     */
    static RemoteViews buildCountViews(int notificationCount, List<String> topFrequentApps) {
        RemoteViews nbRemoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493205);
        nbRemoteViews.setImageViewBitmap(2131363302, ScreenUtils.getBitmap(AppContext.getContext(), 2131231179));
        // Visibility values 0 and 8 are View.VISIBLE and View.GONE, so these pairs show either the
        // badge group or the empty-state text, never both.
        nbRemoteViews.setViewVisibility(2131362035, notificationCount > 0 ? 0 : 8);
        nbRemoteViews.setTextViewText(2131362034, AppContext.getContext().getString(2131820696));
        nbRemoteViews.setViewVisibility(2131362034, notificationCount > 0 ? 8 : 0);
        nbRemoteViews.setViewVisibility(2131363052, 0);
        nbRemoteViews.setViewVisibility(2131363054, notificationCount > 0 ? 0 : 8);
        String text = AppContext.getContext().getString(notificationCount > 0 ? 2131821555 : 2131821326);
        // The label is upper-cased only when the app language is English, using Locale.ENGLISH so
        // the case mapping does not depend on the device locale.
        nbRemoteViews.setTextViewText(2131363052, TextUtils.equals(LanguageUtils.getLanguage(), "en") ? text.toUpperCase(Locale.ENGLISH) : text);
        String string;
        if (notificationCount > 0) {
            // Badge text is padded with spaces and capped: 7 gives " 7 ", 150 gives " 99+ ".
            if (notificationCount < 100) {
                string = String.format(Locale.ENGLISH, " %d ", Integer.valueOf(notificationCount));
            } else {
                string = " 99+ ";
            }
            nbRemoteViews.setTextViewText(2131363054, string);
            nbRemoteViews.setTextViewText(2131362037, AppContext.getContext().getResources().getQuantityString(2131689487, notificationCount, notificationCount));
            // All slots are hidden first, so slots from an earlier, longer list do not stay
            // visible in the new views.
            for (int i : appIconViewIds) {
                nbRemoteViews.setViewVisibility(i, 8);
            }
            List<Drawable> appIconDrawables = new ArrayList();
            // Only the first six packages are looked up, and ones with no icon are skipped, so the
            // icons fill the leftmost slots without gaps. Example: apps A to H where C has no icon
            // gives five icons in slots 0 to 4.
            for (int i2 = 0; i2 < topFrequentApps.size() && i2 < appIconViewIds.length; i2++) {
                Drawable appIcon = AppIconUtils.getAppIcon((String) topFrequentApps.get(i2));
                if (appIcon != null) {
                    appIconDrawables.add(appIcon);
                }
            }
            // Each icon index matches its slot index, and the list is never longer than the slot
            // array.
            for (int i3 = 0; i3 < appIconDrawables.size(); i3++) {
                nbRemoteViews.setViewVisibility(appIconViewIds[i3], 0);
                nbRemoteViews.setImageViewBitmap(appIconViewIds[i3], ScreenUtils.drawableToBitmap((Drawable) appIconDrawables.get(i3)));
            }
            // More apps than slots: the last slot shows a "more" icon instead
            if (topFrequentApps.size() > appIconViewIds.length && appIconDrawables.size() == appIconViewIds.length) {
                nbRemoteViews.setImageViewBitmap(appIconViewIds[appIconViewIds.length - 1], ScreenUtils.getBitmap(AppContext.getContext(), 2131231149));
            }
            appIconDrawables.clear();
        }
        return nbRemoteViews;
    }

    /**
     * Builds the heads-up layout for a single app: its icon, plus a plural string holding the
     * count and the app name, with the count drawn in textColor.
     */
    static RemoteViews buildAppViews(String packageName, int notificationCount) {
        RemoteViews nbRemoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493206);
        Drawable drawable = AppIconUtils.getAppIcon(packageName);
        nbRemoteViews.setImageViewBitmap(2131363302, drawable != null ? ScreenUtils.drawableToBitmap(drawable) : null);
        // The quantity string is chosen by notificationCount and receives the count as text in
        // %1$s and the app name in %2$s.
        String detailText = AppContext.getContext().getResources().getQuantityString(2131689486, notificationCount, new Object[]{String.format(Locale.ENGLISH, "%d", new Object[]{Integer.valueOf(notificationCount)}), AppInfoLookup.AppInfoSource.getInstance().getAppName(packageName)});
        SpannableString spannableString = new SpannableString(detailText);
        int textColor = -769226;
        // Highlight the count, which replaces the first placeholder of the template
        int spanStart = AppContext.getContext().getResources().getQuantityString(2131689486, notificationCount).indexOf("%1$s");
        // The span start is found in the unformatted template, so it only lines up if nothing
        // before %1$s changes length when formatted. Example: a template "%1$s new from %2$s" with
        // a count of 12 gives a span of 0 to 2.
        int spanEnd = spanStart + String.format(Locale.ENGLISH, "%d", new Object[]{Integer.valueOf(notificationCount)}).length();
        // The span is skipped when %1$s is missing or the count would reach the end of the text,
        // and the plain text is shown instead.
        if (spanStart >= 0 && spanEnd > spanStart && spanEnd < detailText.length()) {
            spannableString.setSpan(new ForegroundColorSpan(textColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nbRemoteViews.setTextViewText(2131362034, spannableString);
        return nbRemoteViews;
    }

    /**
     * The holder class is loaded on the first call, so the constructor, with its observer
     * registrations and first refresh, runs then and only once.
     */
    public static NotificationOrganizerBar getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * shouldAddBackup lets this post also carry the per-app heads-up view; only the blocked-list
     * observer passes true.
     */
    final void refresh(final boolean shouldAddBackup) {
        // When the bar is switched off, the cancel runs right away on the caller's thread and
        // nothing is queued.
        if (!OrganizerPrefs.isBarEnabled()) {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.cancel(16061);
                this.notificationShown = false;
                return;
            }
            return;
        }
        // Prefs reads and bitmap work happen on the shared executor, so callers on the main thread
        // are not blocked.
        ExecutorHolder.getInstance().executor.execute(new Runnable() {
            public final void run() {
                RemoteViews remoteViewsBackup = null;
                int notificationCount = OrganizerPrefs.getBlockedNotificationCount();
                List<String> topFrequentApps = OrganizerPrefs.getTopFrequentApps();
                // A zero or negative count removes the bar instead of posting an empty one.
                if (notificationCount <= 0) {
                    NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
                    if (notificationManager != null) {
                        notificationManager.cancel(16061);
                        NotificationOrganizerBar.this.notificationShown = false;
                    }
                    return;
                }
                // The heads-up view is only for API 21 and above, non-EMUI builds, blocked-list
                // changes, and only when the popup pref is on.
                if (Build.VERSION.SDK_INT >= 21 && !NotificationOrganizerBar.this.isEmui && shouldAddBackup && notificationCount > 0 && OrganizerPrefs.isPopupEnabled()) {
                    int totalFrequentCount = 0;
                    String backupPackageName = "";
                    // The package of the first stored entry is taken, and the entries from that
                    // package in the list are counted.
                    List<NotificationInfo> nbInfoList = OrganizerPrefs.getBlockedNotifications(false);
                    if (!nbInfoList.isEmpty()) {
                        backupPackageName = ((NotificationInfo) nbInfoList.get(0)).packageName;
                        for (NotificationInfo nbInfo : nbInfoList) {
                            if (TextUtils.equals(backupPackageName, nbInfo.packageName)) {
                                totalFrequentCount++;
                            }
                        }
                    }
                    // The per-app view appears on the first entry and on every fourth. Example: a
                    // count of 4 or 8 shows it, and 3 does not.
                    if (totalFrequentCount == 1 || totalFrequentCount % 4 == 0) {
                        remoteViewsBackup = NotificationOrganizerBar.buildAppViews(backupPackageName, totalFrequentCount);
                    }
                }
                // The count layout is always built; remoteViewsBackup stays null unless the checks
                // above chose a heads-up view.
                RemoteViews countViews = NotificationOrganizerBar.buildCountViews(notificationCount, topFrequentApps);
                try {
                    Notification notification = NotificationOrganizerBar.buildNotification(countViews, remoteViewsBackup);
                    NotificationManager systemService = (NotificationManager) AppContext.getContext().getSystemService("notification");
                    if (systemService != null) {
                        // Posting under the same ID 16061 replaces the existing bar instead of
                        // adding a second one.
                        systemService.notify(16061, notification);
                        NotificationOrganizerBar.this.notificationShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repost without the per-app view once it has been shown
                if (remoteViewsBackup != null) {
                    // The 3000 ms wait is counted on the main handler, and refresh(false) then
                    // rebuilds on the executor with no heads-up view.
                    NotificationOrganizerBar.this.mainHandler.postDelayed(new Runnable() {
                        public final void run() {
                            NotificationOrganizerBar.this.refresh(false);
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Wraps the count views in an ongoing, low-sort notification that opens DetailActivity. When
     * backupViews is given on API 21 and above, it also sets them as the heads-up view and may
     * switch the tap target to a "Push" origin.
     */
    static Notification buildNotification(RemoteViews countViews, RemoteViews backupViews) {
        Intent notificationIntent = new Intent(AppContext.getContext(), DetailActivity.class);
        notificationIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
        notificationIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", "Toggle");
        notificationIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", true);
        notificationIntent.putExtra("EXTRA_ORIGIN_NAME", "OrganizerToggle");
        notificationIntent.addFlags(872415232);
        // Request code 16061 together with FLAG_UPDATE_CURRENT reuses one PendingIntent for the
        // bar and refreshes its extras on each build.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 16061, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Context context = AppContext.getContext();
        // TextUtils.isEmpty(null) is true, so channelId is always "OptimizerApplicationChannel".
        String channelId = TextUtils.isEmpty(null) ? "OptimizerApplicationChannel" : null;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, 2));
            }
        }
        NotificationCompat.Builder nbBuilder = new NotificationCompat.Builder(context, channelId);
        // This priority is replaced by the setPriority(2) call below on API 16 and above.
        nbBuilder.setPriority(-1);
        nbBuilder.setGroup("NotificationOrganizer");
        nbBuilder.setContentIntent(pendingIntent);
        nbBuilder.setOngoing(true);
        // setWhen(0L) gives the bar a fixed timestamp instead of the build time.
        nbBuilder.setSmallIcon(2131623952).setContent(countViews).setWhen(0L);
        // The heads-up branch runs only when refresh chose a per-app view; the provider's
        // highlight posts always pass null.
        if (Build.VERSION.SDK_INT >= 21 && backupViews != null) {
            Intent countNotificationIntent = new Intent(AppContext.getContext(), DetailActivity.class);
            countNotificationIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
            countNotificationIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", "Push");
            countNotificationIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", true);
            countNotificationIntent.putExtra("EXTRA_ORIGIN_NAME", "OrganizerToggle");
            countNotificationIntent.addFlags(872415232);
            // Intent matching ignores extras, so this call with the same request code returns the
            // same PendingIntent. FLAG_UPDATE_CURRENT then rewrites its extras to the "Push"
            // values.
            pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 16061, countNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            ForegroundAppDetector.InstanceHolder.getInstance().refresh();
            // While a launcher is in the foreground only the two events are logged and the earlier
            // setContentIntent call stays. In any other foreground app the "Push" PendingIntent is
            // set as the tap target.
            if (AppUtils.getLauncherPackages().contains(ForegroundAppDetector.getForegroundPackage())) {
                if (Build.VERSION.SDK_INT >= 21) {
                    AutopilotController.logEvent("notification_launcher_pop_up");
                    Analytics.logEvent("notification_launcher_pop_up");
                }
            } else {
                nbBuilder.setContentIntent(pendingIntent);
            }
            // Heads-up content view, shown when the system presents the notification as a
            // heads-up.
            nbBuilder.setCustomHeadsUpContentView(backupViews);
        }
        // Wrapped in try so a failure here still returns a notification; it replaces the priority
        // set near the start of the builder.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                nbBuilder.setPriority(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nbBuilder.build();
    }

    /**
     * Holder idiom: the JVM runs the class initializer once and in a thread-safe way, so INSTANCE
     * is created exactly once.
     */
    private static final class SingletonHolder {
        private static final NotificationOrganizerBar INSTANCE = new NotificationOrganizerBar();
    }

}
