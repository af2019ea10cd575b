/*
 * Guides the user to grant notification listener access, then moves on to
 * VitalNotificationListActivity. If access is already granted on resume or when the button is
 * pressed, it goes straight to the list. Otherwise the button opens the system listener settings
 * and starts polling through pollHandler. Once polling sees access granted, it relaunches this
 * activity with EXTRA_IS_AUTHORIZATION_SUCCESS, and onNewIntent forwards to the list. onDestroy
 * clears the pending messages so polling ends with the screen.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class NotificationAccessGuideActivity extends ToolbarActivity {
    /**
     * Message 100 checks access and sends itself again one second later while access is still
     * missing. Message 101 cancels the queued 100. Built without a looper argument, the handler
     * uses the looper of the thread that creates the activity.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    if (!NotificationListenerUtils.isNotificationListenerEnabled(NotificationAccessGuideActivity.this)) {
                        sendEmptyMessageDelayed(100, 1000);
                        return;
                    }
                    // On success the relaunch, the overlay dismissal, enabling the organizer and
                    // the event each happen once. No further 100 is sent, so polling ends.
                    Intent intent = new Intent(NotificationAccessGuideActivity.this, NotificationAccessGuideActivity.class);
                    intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                    intent.addFlags(872415232);
                    NotificationAccessGuideActivity.this.startActivity(intent);
                    OverlayManager.getInstance().dismiss();
                    OrganizerPrefs.setEnabled(true);
                    Analytics.logEvent("NotiOrganizer_Enabled");
                    return;
                case 101:
                    // Only a handled 100 sends the next one, so removing the queued 100 ends the
                    // loop.
                    removeMessages(100);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Back uses the same exit animation pair as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(524288);
        setContentView(2131493265);
        findViewById(2131363829).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationAccessGuideActivity.this.finish();
                NotificationAccessGuideActivity.this.overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
            }
        });
        findViewById(2131363908).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Access is already granted, so the list opens and this guide closes.
                if (NotificationListenerUtils.isNotificationListenerEnabled(NotificationAccessGuideActivity.this)) {
                    NotificationAccessGuideActivity.this.startActivity(new Intent(NotificationAccessGuideActivity.this, VitalNotificationListActivity.class));
                    NotificationAccessGuideActivity.this.finish();
                } else {
                    // markExternalLaunch runs before the try, so it is recorded even if the
                    // settings screen cannot be opened. If starting the settings activity or the
                    // guide throws, the method returns and nothing after the try runs, polling
                    // included.
                    AppSessionTracker.markExternalLaunch();
                    try {
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        NotificationAccessGuideActivity.this.startActivity(intent);
                        SettingsGuide.show(NotificationAccessGuideActivity.this);
                    } catch (Exception e) {
                        return;
                    }
                    AppLockSettings.exempt("com.android.settings");
                    NotificationHelper.showOrganizerNotification();
                    // Poll for the granted access every second, give up after two minutes
                    NotificationAccessGuideActivity.this.pollHandler.removeMessages(100);
                    // Clearing both messages first keeps repeated taps from stacking several
                    // polling loops or timeouts.
                    NotificationAccessGuideActivity.this.pollHandler.removeMessages(101);
                    NotificationAccessGuideActivity.this.pollHandler.sendEmptyMessageDelayed(100, 1000);
                    NotificationAccessGuideActivity.this.pollHandler.sendEmptyMessageDelayed(101, 120000);
                }
            }
        });
    }

    /**
     * Removing both messages stops polling when the screen goes away, so the handler no longer
     * relaunches anything.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pollHandler.removeMessages(101);
        this.pollHandler.removeMessages(100);
    }

    /**
     * Receives the relaunch sent by the poll handler. Only an intent carrying the success extra
     * forwards to the list; other intents are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            Intent listIntent = new Intent(this, VitalNotificationListActivity.class);
            listIntent.addFlags(872415232);
            startActivity(listIntent);
            finish();
            overridePendingTransition(R.anim.anim_7f010034, R.anim.anim_7f010036);
        }
    }

    /**
     * Runs on every resume, including the return from system settings. With access granted, the
     * list opens and this guide closes; otherwise only the view event is logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!NotificationListenerUtils.isNotificationListenerEnabled(this)) {
            Analytics.logEvent("SmartLock_Notification_Access_Viewed");
            return;
        }
        Intent intent = new Intent(this, VitalNotificationListActivity.class);
        intent.addFlags(872415232);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_7f010034, R.anim.anim_7f010036);
    }

    @Override
    public final int getThemeResId() {
        return 2131886613;
    }

    @Override
    protected final void applyToolbarColor() {
        super.applyToolbarColor();
        StatusBarHelper.setTransparent(this);
    }
}
