/*
 * Offers a clipboard security prompt outside the app in one of three forms. checkValid2 runs its
 * eligibility check synchronously and, as a side effect, stores EventLogger.getState() in
 * displayState. onUserPresent then uses that value to post a notification, start
 * ExternalClipboardActivity or show a banner, always with the placement "UserPresentDelayed". Each
 * display appends a timestamp to a preference list that isDisplayLimit prunes and reads to enforce
 * a per-day count and a minimum gap.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;

public final class ExternalClipboardContent implements BoostContentItem {

    /**
     * Set only after the clipboard notification setting and the remote Enable flag pass, since &&
     * stops before the assignment. Values 1, 2 and 3 pick notification, alert and banner; anything
     * else, including the initial 0, shows nothing.
     */
    private int displayState;

    public ExternalClipboardContent() {
    }

    @Override
    public void checkValid2(BoostContentItem.ValidityCallback callback) {
        // Unlike the browsing-history content, this check runs on the caller's thread, so the
        // callback fires before checkValid2 returns.
        boolean isValid = AutoBoosterUtils.isNotificationClipboardOn(AppContext.getContext())
                && (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Clipboard", "Enable"}))
                && ((displayState = EventLogger.getState()) != -1)
                && isDisplayLimit();
        callback.onValidity(isValid);
    }

    @Override
    public void onUserPresent() {
        // Relies on checkValid2 having run first; without it displayState is 0 and the switch
        // falls to default.
        switch (displayState) {
            case 1:
                // Status bar notification
                ScreenStateTracker.record();
                // The display is recorded before the notification is built, so it counts toward
                // today's limit.
                recordDisplay("UserPresentDelayed", "Notification");
                Intent contentIntent = new Intent(AppContext.getContext(), MainActivity.class);
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                contentIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                contentIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                contentIntent.putExtra("EXTRA_CONTENT_NAME", getContentName());
                contentIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                contentIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                contentIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + getContentName());

                // Request code 803013 differs from the browsing-history notification's 803014, so
                // the two PendingIntents keep separate extras.
                PendingIntent contentPendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803013, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews expandedView2 = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
                expandedView2.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131231715, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
                // Unlike the browsing-history version, the text is a fixed string in an explicit
                // dark grey instead of a count-dependent plural.
                expandedView2.setTextColor(2131362352, Color.parseColor("#424242"));
                expandedView2.setTextViewText(2131362352, AppContext.getContext().getString(2131821032));
                expandedView2.setTextViewText(2131362199, AppContext.getContext().getString(2131820813));
                expandedView2.setOnClickPendingIntent(2131362199, contentPendingIntent);

                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "Security")
                        .setSmallIcon(2131231389)
                        .setContent(expandedView2);
                builder.setContentIntent(contentPendingIntent);
                builder.setAutoCancel(true);

                Notification notificationOnGoing = builder.setWhen(0L).build();
                notificationOnGoing.flags |= Notification.FLAG_AUTO_CANCEL;

                // Cancel then notify with the same id replaces an earlier clipboard notification
                // rather than stacking a second one.
                notificationManager.cancel(803013);
                notificationManager.notify(803013, notificationOnGoing);
                AutopilotEventLogger.logAppEvent("external_content_sent");
                break;
            case 2:
                // Alert activity
                PlacementTwoStats.record();
                recordDisplay("UserPresentDelayed", "Alert");
                // Only the placement name is passed to the alert activity, which is started with
                // NEW_TASK.
                Intent dialogActivityIntent = new Intent(AppContext.getContext(), ExternalClipboardActivity.class);
                dialogActivityIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                dialogActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(dialogActivityIntent);
                break;
            case 3:
                // In-app banner
                PlacementThreeStats.record();
                recordDisplay("UserPresentDelayed", "Banner");
                View bannerView = LayoutInflater.from(AppContext.getContext()).inflate(2131493020, null);
                ((ImageView) bannerView.findViewById(R.id.icon)).setImageResource(2131231714);
                TextView textView = (TextView) bannerView.findViewById(2131362352);
                textView.setTextColor(Color.parseColor("#424242"));
                textView.setText(AppContext.getContext().getString(2131821032));
                bannerView.findViewById(2131362110).setOnClickListener(new ClipboardCloseListener(this));
                Button button = (Button) bannerView.findViewById(2131362199);
                button.setText(2131820813);
                // The action listener receives "UserPresentDelayed", which it builds into its
                // click event and the MainActivity origin extra.
                button.setOnClickListener(new ClipboardClickListener(this, "UserPresentDelayed"));
                BannerManager.getInstance().show(bannerView);
                break;
            default:
                break;
        }
    }

    @Override
    public String getContentName() {
        return "SecurityExternalClipboard";
    }

    /**
     * Logs the view with a controller tag such as
     * "UserPresentDelayed_SecurityExternalClipboard_Notification" plus the SDK level. It then
     * appends the current milliseconds and a comma to PREF_KEY_DISPLAYED_TIME in the clipboard
     * store.
     */
    private static void recordDisplay(String placementName, String type) {
        EventTracker.logEvent("External_Content_Viewed",
                true,
                new String[]{"Placement_Content", placementName + "_SecurityExternalClipboard",
                        "Placement_Content_Controller", placementName + "_SecurityExternalClipboard_" + type,
                        "osversion", "" + Build.VERSION.SDK_INT});

        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_clipboard_external_content");
        String timesStr = store.getString("PREF_KEY_DISPLAYED_TIME", "");
        StringBuilder sb = new StringBuilder().append(timesStr);
        sb.append(System.currentTimeMillis());
        sb.append(",");
        store.putString("PREF_KEY_DISPLAYED_TIME", sb.toString());
    }

    /**
     * Returns true when another display is allowed. That needs a non-empty clipboard, fewer
     * displays today than DisplayCountLimitPerDay (the default 0 blocks every display), and more
     * than TimeIntervalInHour since the latest stored time.
     */
    private boolean isDisplayLimit() {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_clipboard_external_content");

        int dayDisplayCountLimit = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Clipboard", "DisplayCountLimitPerDay"});
        // An empty clipboard returns false before the stored list is read, so no pruning happens
        // in that case.
        if (ScanSettings.isClipboardEmpty()) {
            return false;
        }

        // last display time check
        String timesStr = store.getString("PREF_KEY_DISPLAYED_TIME", "");
        int displayedCountToday = 0;
        long lastDisplayedTime = 0;
        if (!TextUtils.isEmpty(timesStr)) {
            StringBuilder sb = new StringBuilder();
            // Parsing matches the browsing-history store: the trailing comma leaves no empty
            // element, and only today's entries are counted and written back. The last element of
            // the full list is taken as the latest time even when it is from an earlier day.
            String[] times = timesStr.split(",");
            for (String time : times) {
                if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(time))) {
                    displayedCountToday++;
                    sb.append(time).append(",");
                }
            }
            lastDisplayedTime = Long.valueOf(times[times.length - 1]);
            store.putString("PREF_KEY_DISPLAYED_TIME", sb.toString());
        }

        if (displayedCountToday >= dayDisplayCountLimit) {
            return false;
        }

        // Hours become milliseconds, e.g. 2 gives 7,200,000. With no stored times,
        // lastDisplayedTime is 0 and the gap check passes.
        int displayInterval = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Clipboard", "TimeIntervalInHour"}) * 60 * 60 * 1000;
        return (System.currentTimeMillis() - lastDisplayedTime) > displayInterval;
    }
}
