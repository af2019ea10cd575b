/*
 * Offers a boost for a package flagged as a new game by posting a custom notification and
 * rebuilding a home-screen shortcut whose icon is a grid of game icons. getKey returns a fixed
 * key, and check does all its work on a new background thread, reporting through the callback on
 * that thread. The callback gets false when the package is not a new game or its label lookup
 * fails, and true otherwise. The notification and shortcut are produced only when notifications
 * are allowed, the label and package are non-empty and the calendar value read is above 4. Only
 * then is the package added to GameBoostPrefs.
 */
package com.apps.power.clean.security.master;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.bridazo.test.module.gameboost.GameBoostPopActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GameBoostNotification implements ToastFeature {
    @Override
    public final String getKey() {
        return "NewGameBoostNotification";
    }

    @Override
    public final void check(final String packageName, final CheckCallbacks.CheckCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (!GameBoostPrefs.isNewGame(packageName)) {
                    callback.onResult(false);
                    return;
                }
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                try {
                    String appLabel = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
                    GameBoostNotification owner = GameBoostNotification.this;
                    String packageName2 = packageName;
                    if (DeviceUtils.isNotificationAllowed(AppContext.getContext()) && !TextUtils.isEmpty(appLabel) && !TextUtils.isEmpty(packageName2) && Calendar.getInstance().get(11) > 4) {
                        // One pending intent serves both the button and the notification body. It
                        // starts a new task rooted at DetailActivity with GameBoostActivity on
                        // top, and passes a from-notification flag plus the package name.
                        PendingIntent activities = PendingIntent.getActivities(AppContext.getContext(), 0, new Intent[]{Intent.makeRestartActivityTask(new ComponentName(AppContext.getContext(), DetailActivity.class)), new Intent(AppContext.getContext(), GameBoostActivity.class).putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", true).putExtra("INTENT_EXTRA_FROM_NOTIFICATION_SYSTEM_CONTENT", packageName2)}, 134217728);
                        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.simple_notification);
                        remoteViews.setImageViewBitmap(2131361883, ScreenUtils.getBitmap(AppContext.getContext(), 2131231763, ScreenUtils.dpToPx(AppContext.getContext(), 40), ScreenUtils.dpToPx(AppContext.getContext(), 40)));
                        String string = AppContext.getContext().getString(R.string.boost_help_start_your_phone);
                        // The placeholder's offset is taken before formatting, and the label
                        // replaces it at that same offset, so the span covers exactly the label.
                        // For "Start %s now" and "Chess" the span runs from 6 to 11. The string
                        // must contain %s as its first format specifier, or the offsets do not
                        // line up.
                        int indexOf = string.indexOf("%s");
                        int length = indexOf + appLabel.length();
                        SpannableString spannableString = new SpannableString(String.format(string, new Object[]{appLabel}));
                        spannableString.setSpan(new ForegroundColorSpan(-65536), indexOf, length, 18);
                        remoteViews.setTextViewText(2131361884, spannableString);
                        remoteViews.setTextViewText(2131363032, AppContext.getContext().getString(R.string.boost_help_click_to_boost));
                        remoteViews.setTextViewText(2131361882, AppContext.getContext().getString(R.string.notification_remindingName));
                        remoteViews.setOnClickPendingIntent(2131363032, activities);
                        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "GameBoost").setSmallIcon(2131231386).setDeleteIntent(PendingIntent.getBroadcast(AppContext.getContext(), 7, new Intent("INTENT_ACTION_NOTIFICATION_IS_DELETED").putExtra("INTENT_EXTRA_NOTIFICATION_TYPE", 7), 134217728)).setContent(remoteViews);
                        builder.setContentIntent(activities);
                        builder.setAutoCancel(true);
                        Notification notification = builder.setWhen(0L).build();
                        notification.flags |= 16;
                        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
                        // Cancelling the same id first removes any earlier copy before the new one
                        // is posted.
                        notificationManager.cancel(665257);
                        notificationManager.notify(665257, notification);
                        // The icon list starts with the new game's icon, then takes boosted apps
                        // in sorted order until four icons are collected. Any app whose icon
                        // converts to null is skipped.
                        List arrayList = new ArrayList();
                        Bitmap icon = ScreenUtils.drawableToBitmap(AppIconUtils.getAppIcon(packageName2));
                        if (icon != null) {
                            arrayList.add(icon);
                        }
                        List usageEntries = GameBoostManager.getBoostedApps();
                        // This sorts the returned list itself, putting the most launches per
                        // elapsed millisecond since last use first and breaking ties by label,
                        // ignoring case.
                        Collections.sort(usageEntries, new UsageScoreComparator(owner));
                        Iterator it = usageEntries.iterator();
                        while (it.hasNext()) {
                            icon = ScreenUtils.drawableToBitmap(AppIconUtils.getAppIcon(((AppUsageEntry) it.next()).packageName));
                            if (icon != null) {
                                arrayList.add(icon);
                            }
                            if (arrayList.size() == 4) {
                                break;
                            }
                        }
                        // composeGrid returns null when its background or overlay is missing, and
                        // then the existing shortcut is left as it is.
                        Bitmap composeGrid = BitmapGridComposer.composeGrid(AppContext.getContext(), arrayList);
                        if (composeGrid != null) {
                            Intent intent = new Intent();
                            intent.setClass(AppContext.getContext(), GameBoostPopActivity.class);
                            String string2 = AppContext.getContext().getString(R.string.game_boost_bost);
                            // A shortcut with the same label and intent is removed before the new
                            // one is created with the current grid icon.
                            if (GameBoostManager.hasShortcut(AppContext.getContext(), string2, intent)) {
                                GameBoostManager.removeShortcut(intent, string2);
                            }
                            GameBoostManager.createShortcut(AppContext.getContext(), intent, composeGrid, string2);
                        }
                        // The package is recorded only on the path that posted the notification,
                        // so a check that failed the conditions leaves it unrecorded.
                        GameBoostPrefs.add(packageName2);
                    }
                    // True is reported whether or not the notification conditions held.
                    callback.onResult(true);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    callback.onResult(false);
                }
            }
        }).start();
    }
}
