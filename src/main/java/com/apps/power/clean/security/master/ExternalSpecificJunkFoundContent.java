/*
 * Recommends cleaning one app's cache when that app holds more junk than a configured size, inside
 * an hour window and within per-day and spacing limits. Validation runs through the private
 * checkValid2, which ends in a CacheCleanManager listener that either picks or measures the target
 * package and stores it in topPackageName and topPackageSize. Two entry points feed it: the
 * UserPresentContent check clears the target so the largest package wins, and show(String,
 * Callback) presets a package so only its size is measured. Each entry point caches the
 * EventLogger scene type, which showContent later uses through onUserPresent2 or dismiss, so a
 * check has to come before them. Display history shares its last-display preference with
 * ExternalLongTimeNoCleanContent.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.Calendar;
import java.util.List;

public final class ExternalSpecificJunkFoundContent implements ContentAlert, DisconnectedContent, BatteryStatusPlacement, UserPresentContent
{
    /**
     * Package chosen or measured by the last scan; when it is null or empty, the scan picks the
     * largest candidate.
     */
    String topPackageName;
    /**
     * Cache size of topPackageName from the last scan; each entry point resets it to 0 so that the
     * strictly-greater comparison can pick any positive size.
     */
    long topPackageSize;
    /**
     * Scene type cached by the last entry point; showContent switches on it.
     */
    private int sceneType;
    
    /**
     * Rules run in this order: hour window, device support, 30 minutes since the last clean,
     * enable flag, per-day count, junk-type spacing, then the scan and the size threshold. A
     * failing rule answers false at once; the final answer comes from the scan listener.
     */
    private void checkValid2(final ValidityCallback callback) {
        final int startHour = RemoteConfigReader.getInt(18, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "StartTimePoint" });
        final int endHour = RemoteConfigReader.getInt(23, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "EndTimePoint" });
        // The hour must fall in [startHour, endHour): with the defaults 18 and 23, 18:00 passes
        // and 23:00 fails, and if startHour is not below endHour no hour passes.
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= startHour && hour < endHour) {
            if (!DeviceUtils.isSupported()) {
                callback.onResult(false);
            }
            else if (System.currentTimeMillis() - JunkCleanTimer.getLastCleanTime() < 1800000L) {
                // 1800000 ms is 30 minutes, so a clean 20 minutes ago rejects the content.
                callback.onResult(false);
            }
            else if (!RemoteConfigReader.getBoolean(true, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "Enable" })) {
                callback.onResult(false);
            }
            else {
                // Same rebuild as in the long-time-no-clean content: the list is cleared and only
                // today's timestamps are prepended back, so their order flips and older ones are
                // dropped.
                final String displayTimes = JunkCleanTimer.prefs.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                JunkCleanTimer.prefs.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                int displayedCount = 0;
                if (!TextUtils.isEmpty(displayTimes)) {
                    // keep only today's display times and count them
                    for (final String displayTime : displayTimes.split(",")) {
                        if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(displayTime))) {
                            JunkCleanTimer.prefs.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", displayTime + "," + JunkCleanTimer.prefs.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
                            ++displayedCount;
                        }
                    }
                }
                // The default limit is 2 shows per day.
                if (displayedCount >= RemoteConfigReader.getInt(2, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "DisplayCountLimitPerDay" })) {
                    callback.onResult(false);
                }
                else if (System.currentTimeMillis() - JunkCleanTimer.prefs.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME") < RemoteConfigReader.getInt(3, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour" }) * 60 * 60 * 1000) {
                    // Spacing uses the same TimeIntervalInHour config and last-display preference
                    // as ExternalLongTimeNoCleanContent, so a show of either content delays both;
                    // the default of 3 hours is 10,800,000 ms.
                    callback.onResult(false);
                }
                else {
                    // The rest of the decision waits for the listener: onError answers false, and
                    // onCleaned selects or measures the package and compares its size with the
                    // trigger.
                    CacheCleanManager.SingletonHolder.getInstance().cleanAll(new CacheCleanManager.CleanListener() {
                        // The whitelist is fetched once, when the listener is created, and used
                        // for every entry of the result.
                        private List<String> whiteList = JunkCleanTimer.getWhiteList();
                        
                        @Override
                        public final void onError(final int code, final String message) {
                            callback.onResult(false);
                        }
                        
                        @Override
                        public final void onCleaned(final List<HSAppSysCache> list) {
                            // An empty name means the UserPresentContent path, which picks the
                            // largest non-whitelisted entry. A size must be strictly larger to
                            // replace the current one, so among equal sizes the first one seen
                            // wins.
                            if (TextUtils.isEmpty(ExternalSpecificJunkFoundContent.this.topPackageName)) {
                                // pick the largest cache of a package that is not whitelisted
                                for (final HSAppSysCache hsAppSysCache : list) {
                                    if (this.whiteList.contains(hsAppSysCache.getPackageName())) {
                                        continue;
                                    }
                                    if (ExternalSpecificJunkFoundContent.this.topPackageSize >= hsAppSysCache.getSize()) {
                                        continue;
                                    }
                                    ExternalSpecificJunkFoundContent.this.topPackageSize = hsAppSysCache.getSize();
                                    ExternalSpecificJunkFoundContent.this.topPackageName = hsAppSysCache.getPackageName();
                                }
                            }
                            else if (!this.whiteList.contains(ExternalSpecificJunkFoundContent.this.topPackageName)) {
                                // For a preset name that is not whitelisted, the size comes from
                                // the matching entry, or the last match if there are several. A
                                // whitelisted or absent preset keeps size 0 and so falls below any
                                // positive trigger.
                                for (final HSAppSysCache item : list) {
                                    if (TextUtils.equals(ExternalSpecificJunkFoundContent.this.topPackageName, item.getPackageName())) {
                                        ExternalSpecificJunkFoundContent.this.topPackageSize = item.getSize();
                                    }
                                }
                            }
                            // The TriggerValue default of 51200 times 1024 gives 52,428,800 in
                            // getSize units, so a package of 40,000,000 is rejected.
                            if (ExternalSpecificJunkFoundContent.this.topPackageSize < RemoteConfigReader.getInt(51200, new String[] { "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "TriggerValue" }) * 1024) {
                                callback.onResult(false);
                                new StringBuilder("ExternalSpecificJunkFoundContent checkValid() HSAppSysCacheManager.getInstance().startScanWithoutProgress() onSucceeded() isValid: false, reason: specificJunkSize: ").append(ExternalSpecificJunkFoundContent.this.topPackageSize);
                            }
                            else {
                                // Clears the shown flag before reporting valid, as the
                                // long-time-no-clean check does.
                                JunkCleanTimer.setShown(false);
                                callback.onResult(true);
                            }
                        }
                    });
                }
            }
        }
        else {
            // Outside the hour window no other rule or scan runs.
            callback.onResult(false);
            new StringBuilder("ExternalSpecificJunkFoundContent checkValid(final CallBack callBack) isValid: false, reason: startTimeConfig: ").append(startHour).append(", endTimeConfig: ").append(endHour).append(", currentTimeMillis: ").append(hour);
        }
    }
    
    /**
     * Presents the stored package for placement s using the cached sceneType: 1 shows a
     * notification, 2 an alert activity and 3 a banner; other values do nothing.
     */
    private void showContent(final String s) {
        switch (this.sceneType) {
            case 1: {
                ScreenStateTracker.record();
                recordDisplay(s, "Notification");
                this.showNotification(s);
                break;
            }
            case 2: {
                PlacementTwoStats.record();
                recordDisplay(s, "Alert");
                final Intent intent = new Intent(AppContext.getContext(), JunkAlertActivity.class);
                intent.addFlags(872480768);
                intent.putExtra("EXTRA_PLACEMENT_NAME", s);
                intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalSpecificJunkFound");
                final FileSizeFormatter size = new FileSizeFormatter(this.topPackageSize);
                String appName = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(this.topPackageName);
                // The alert falls back to the package name when no app name is found; the banner
                // and the notification fall back to an empty string instead.
                if (TextUtils.isEmpty(appName)) {
                    appName = this.topPackageName;
                }
                final String string = AppContext.getContext().getString(2131822017, new Object[] { appName, size.text });
                // Colours the app name at its first occurrence in the formatted text, spanning
                // appName.length() characters from that index.
                final int index = string.indexOf(appName);
                final SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new ForegroundColorSpan(-12417548), index, appName.length() + index, 33);
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", spannableString);
                intent.putExtra("EXTRA_JUNK_PACKAGE_NAME", this.topPackageName);
                AppContext.getContext().startActivity(intent);
                break;
            }
            case 3: {
                PlacementThreeStats.record();
                recordDisplay(s, "Banner");
                final View inflate = LayoutInflater.from(AppContext.getContext()).inflate(2131493020, null);
                ((ImageView)inflate.findViewById(R.id.icon)).setImageResource(2131230941);
                final ImageView imageView = (ImageView)inflate.findViewById(2131361927);
                imageView.setVisibility(View.VISIBLE);
                // Loads the target app's image into the secondary icon view, which is made visible
                // for this content.
                ImageLoader.with(AppContext.getContext()).load(this.topPackageName).into(imageView);
                final FileSizeFormatter size2 = new FileSizeFormatter(this.topPackageSize);
                String appName2 = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(this.topPackageName);
                if (TextUtils.isEmpty(appName2)) {
                    // With an empty name, indexOf returns 0 and the span covers zero characters,
                    // so no text is coloured.
                    appName2 = "";
                }
                final String string2 = AppContext.getContext().getString(2131822017, new Object[] { appName2, size2.text });
                final int index2 = string2.indexOf(appName2);
                final SpannableString spannableString2 = new SpannableString(string2);
                spannableString2.setSpan(new ForegroundColorSpan(-12417548), index2, appName2.length() + index2, 33);
                ((TextView)inflate.findViewById(2131362352)).setText(spannableString2);
                // The close control only dismisses the banner.
                inflate.findViewById(2131362110).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        BannerManager.getInstance().dismiss();
                    }
                });
                // The action dismisses the banner, opens MainActivity on the junk function, sets
                // EventLogger state 3 and logs a click tagged with placement s.
                inflate.findViewById(2131362199).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        BannerManager.getInstance().dismiss();
                        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                        intent.addFlags(872480768);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", s + "_" + ExternalSpecificJunkFoundContent.this.getContentName());
                        AppContext.getContext().startActivity(intent);
                        EventLogger.setState(3);
                        Analytics.logEvent("External_Content_Clicked", true, new String[] { "Placement_Content", s + "_" + ExternalSpecificJunkFoundContent.this.getContentName(), "Placement_Content_Controller", s + "_" + ExternalSpecificJunkFoundContent.this.getContentName() + "_Banner" });
                    }
                });
                BannerManager.getInstance().show(inflate);
                break;
            }
        }
    }
    
    @Override
    public final void dismiss() {
        // Presents under the AppBackToLauncher placement, using the package and scene type left by
        // the show(String, Callback) check.
        this.showContent("AppBackToLauncher");
    }
    
    @Override
    public final void checkValid2(final DisconnectedContent.ValidityCallback callback) {
        callback.onValidityChecked(false);
    }
    
    @Override
    public final void checkValid2(final BatteryStatusPlacement.ContentValidityCallback callback) {
        callback.onResult(false);
    }
    
    @Override
    public final void checkValid2(final UserPresentContent.ValidityCallback callback) {
        // Clearing the target makes the scan pick the largest package instead of reusing one from
        // an earlier show call.
        this.topPackageName = null;
        this.topPackageSize = 0L;
        this.sceneType = EventLogger.getState();
        // Scene type -1 ends the check without starting a scan.
        if (this.sceneType == -1) {
            callback.onValidity(false);
        }
        else {
            // Adapts the private callback to this interface's onValidity.
            this.checkValid2(new ValidityCallback() {
                @Override
                public final void onResult(final boolean valid) {
                    callback.onValidity(valid);
                }
            });
        }
    }
    
    @Override
    public final void show(final String topPackageName, final ContentAlert.Callback callback) {
        // Presets the package so the scan only measures it; resetting the size to 0 means a
        // package missing from the result fails the trigger.
        this.topPackageName = topPackageName;
        this.topPackageSize = 0L;
        this.sceneType = EventLogger.getState();
        if (this.sceneType == -1) {
            callback.onResult(false);
        }
        else {
            this.checkValid2(new ValidityCallback() {
                @Override
                public final void onResult(final boolean valid) {
                    callback.onResult(valid);
                }
            });
        }
    }
    
    @Override
    public final void onUserPresent2() {
        // Uses placement name UserPresent with the package and scene type from the
        // UserPresentContent check.
        this.showContent("UserPresent");
    }
    
    @Override
    public final void markShown() {
        // Posts the notification with whatever package and size the last check left, without
        // running any rule again.
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryDisconnected", "Notification");
        this.showNotification("BatteryDisconnected");
    }
    
    @Override
    public final void show() {
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryStatusChanged", "Notification");
        this.showNotification("BatteryStatusChanged");
    }
    
    @Override
    public final String getContentName() {
        return "JunkExternalSpecificJunkFound";
    }
    
    /**
     * Notification id and request code are 803009; the app's own icon is drawn into the second
     * image view only when AppIconUtils returns one, otherwise that view stays as the layout
     * defines it.
     */
    private void showNotification(final String s) {
        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
        intent.putExtra("EXTRA_PLACEMENT_NAME", s);
        intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalSpecificJunkFound");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", s + "_" + this.getContentName());
        final PendingIntent activity = PendingIntent.getActivity(AppContext.getContext(), 803009, intent, 134217728);
        final RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
        remoteViews.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131230941, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
        final Drawable appIcon = AppIconUtils.getAppIcon(this.topPackageName);
        if (appIcon != null) {
            remoteViews.setImageViewBitmap(2131361927, BitmapUtils.drawableToBitmap(appIcon));
        }
        final FileSizeFormatter size = new FileSizeFormatter(this.topPackageSize);
        String appName = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(this.topPackageName);
        // An empty app name still fills the format, and the coloured span then has zero length.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        final String string = AppContext.getContext().getString(2131822017, new Object[] { appName, size.text });
        final int index = string.indexOf(appName);
        final SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(-12417548), index, appName.length() + index, 33);
        remoteViews.setTextViewText(2131362352, spannableString);
        remoteViews.setTextViewText(2131362199, AppContext.getContext().getString(2131820800));
        remoteViews.setOnClickPendingIntent(2131362199, activity);
        final NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
        final NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "JunkClean").setSmallIcon(2131231387).setContent(remoteViews);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        final Notification notification = builder.setWhen(0L).build();
        notification.flags |= 0x10;
        // Cancels any earlier notification with this id before posting the new one.
        notificationManager.cancel(803009);
        try {
            notificationManager.notify(803009, notification);
        }
        catch (SecurityException ex) {
            // The SecurityException is rethrown only when DebugUtils.isDebug() is true.
            if (DebugUtils.isDebug()) {
                throw ex;
            }
        }
        AutopilotController.logAppEvent("external_content_sent");
    }
    
    /**
     * Logs the viewed event, prepends the current time to this content's per-day list and stamps
     * the last-display time shared with ExternalLongTimeNoCleanContent.
     */
    private static void recordDisplay(final String s, final String s2) {
        Analytics.logEvent("External_Content_Viewed", true, new String[] { "Placement_Content", s + "_JunkExternalSpecificJunkFound", "Placement_Content_Controller", s + "_JunkExternalSpecificJunkFound" + "_" + s2, "osversion", "" + Build.VERSION.SDK_INT });
        JunkCleanTimer.prefs.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + JunkCleanTimer.prefs.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
        JunkCleanTimer.prefs.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }
    
    /**
     * Result channel for the private check; both public entry points adapt it to their own
     * callback types.
     */
    interface ValidityCallback
    {
        void onResult(final boolean valid);
    }
}
