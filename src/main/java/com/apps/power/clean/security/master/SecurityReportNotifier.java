/*
 * Builds and posts the report notification from a list of package names. It uses a custom layout
 * with a count message, up to three app icons and a more marker. A tap opens
 * SecurityReportActivity with the list, and dismissing it sends a broadcast. Each call posts under
 * the same id, so the latest list replaces the earlier notification. Any failure while building is
 * printed, and nothing is posted.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全应用报告弹出显示提醒发送
 */

public class SecurityReportNotifier {
    private static final String TAG = SecurityReportNotifier.class.getName();

    /**
     * The first three slots take app icons in list order, and the fourth is the more marker.
     */
    private static final int[] ITEM_IDS = {
            R.id.optimizer_security_report_item1,
            R.id.optimizer_security_report_item2,
            R.id.optimizer_security_report_item3,
            R.id.optimizer_security_report_item_more
    };

    public static void send(List<CharSequence> appList) {
        try {
            final RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.optimizer_notification_security_report_layout);
            remoteViews.setImageViewBitmap(
                    R.id.optimizer_security_report_notification_icon,
                    ScreenUtils.drawableToBitmap(android.support.v4.content.ContextCompat.getDrawable(AppContext.getContext(), 2131623950)));
            // The text joins two plural strings, and each uses the list size as both quantity and
            // argument.
            remoteViews.setTextViewText(
                    2131363479,
                    AppContext.getContext().getResources().getQuantityString(R.plurals.optimizer_security_report_notification_message_exist, appList.size(), new Object[] { appList.size() }) +
            AppContext.getContext().getResources().getQuantityString(R.plurals.optimizer_security_report_risky_message, appList.size(), new Object[] { appList.size() }));
            remoteViews.setTextViewText(
                    R.id.optimizer_security_report_action_tip,
                    AppContext.getContext().getString(R.string.optimizer_security_report_notification_action_message));

            // With more than three apps the more marker is made visible. For example, five apps
            // show three icons plus the marker, while two apps show two icons and no marker.
            if (appList.size() > 3) {
                remoteViews.setViewVisibility(ITEM_IDS[3], View.VISIBLE);
            }

            for (int i = 0; i < 3 && i < appList.size(); i++) {
                remoteViews.setViewVisibility(ITEM_IDS[i], View.VISIBLE);
                remoteViews.setImageViewBitmap(ITEM_IDS[i], ScreenUtils.createRoundBitmap(ScreenUtils.drawableToBitmap(AppIconUtils.getAppIcon((String) appList.get(i)))));
            }

            final Intent intent = new Intent(AppContext.getContext(), SecurityReportActivity.class);
            // The list is copied into the extra under the key SecurityReportActivity reads its app
            // list from.
            intent.putCharSequenceArrayListExtra("EXTRA_KEY_APP_LIST", new ArrayList<>(appList));
            intent.addFlags(872415232);
            // FLAG_CANCEL_CURRENT with the fixed request code 606 replaces any earlier pending
            // intent, so a tap opens the activity with the newest list.
            PendingIntent activity = PendingIntent.getActivity(AppContext.getContext(), 606, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            final NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "Security").setSmallIcon(R.drawable.optimizer_security_notification_icon).setContent(remoteViews).setWhen(0L);
            builder.setAutoCancel(true);
            final NotificationCompat.Builder deleteIntent = builder.setDeleteIntent(PendingIntent.getBroadcast(AppContext.getContext(), 202, new Intent("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"), 1));
            deleteIntent.setContentIntent(activity);
            Notification notification = deleteIntent.build();
            if (notification != null) {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(17081, notification);
                Analytics.logEvent("NotiSystem_Send", new String[]{"Type", "Install_SafeApp"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
