/*
 * Runs the done page that asks the user to grant notification-listener access for the organizer.
 * onCreate builds two views: an entrance animation view and a content card. Once the entrance has
 * played, the card is attached, and its button starts the grant flow. While the user is in system
 * settings, handler3 checks every second whether access has been granted and gives up after two
 * minutes. Once access is granted, the user is sent to OrganizerBlockActivity. That can happen
 * three ways: through the relaunch that reaches onNewIntent, through onResume, or directly from
 * the button when access already exists.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.EntranceView;
import com.apps.power.super_.clean.security.master.LinearEntranceView;
import com.apps.power.super_.clean.security.master.EntranceListener;
import com.apps.power.super_.clean.security.master.DoneCard;
import com.apps.power.super_.clean.security.master.DoneCardView;
import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CustomGradientView;

public class NotificationAuthorizationDonePage extends StatusBarActivity {
    private DoneCard contentCard;
    private EntranceView doneEntranceView;
    /**
     * Polling state machine shared by the card click and onDestroy. Message 100 is a one-second
     * poll that re-posts itself. Message 101 is a timeout that cancels any queued poll.
     */
    private Handler handler3 = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // While access is still missing, the poll re-posts itself, so it repeats until a
                // check succeeds or message 101 clears the queue.
                case 100:
                    if (!NotificationListenerUtils.isNotificationListenerEnabled(NotificationAuthorizationDonePage.this)) {
                        sendEmptyMessageDelayed(100, 1000);
                        break;
                    }
                    // Starts this same activity again with the success extra, so that onNewIntent
                    // can route to OrganizerBlockActivity. It also removes the settings overlay
                    // shown by the click handler.
                    Intent intent = new Intent(NotificationAuthorizationDonePage.this, NotificationAuthorizationDonePage.class);
                    intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                    intent.addFlags(872415232);
                    NotificationAuthorizationDonePage.this.startActivity(intent);
                    OverlayManager.getInstance().dismiss();
                    EventTracker.logEvent("NotiOrganizer_Enabled");
                    break;
                // Posted 120000 ms after the click. Only queued 100 messages are removed, which
                // ends polling about two minutes after the click.
                case 101:
                    removeMessages(100);
                    break;
            }
        }
    };
    /**
     * Set only when the user is sent to system settings, so that onDestroy undoes the app-lock
     * exemption once and only when one was made.
     */
    private boolean authorizationRequested;

    @Override
    protected final void applyToolbarColor() {
        // On API 19 and above the status bar is transparent, so the toolbar layout gets extra top
        // padding equal to the status bar height to keep it below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            RelativeLayout toolbarCompatLayout = (RelativeLayout) findViewById(2131362971);
            toolbarCompatLayout.setPadding(toolbarCompatLayout.getPaddingLeft(), toolbarCompatLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight((Context) this), toolbarCompatLayout.getPaddingRight(), toolbarCompatLayout.getPaddingBottom());
        }
    }

    @Override
    protected final int getActivityTheme() {
        return 2131886114;
    }

    @Override
    protected final String getContent() {
        // Reported as the Content value of the DonePage_Viewed events logged in onEntranceShown.
        return "FullNotification";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492986);
        Toolbar toolbar = (Toolbar) findViewById(2131363824);
        toolbar.setTitle(this.toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBarHelper = getDelegate().getSupportActionBar();
        if (actionBarHelper != null) {
            actionBarHelper.setDisplayHomeAsUpEnabled(true);
        }
        ((FrameLayout) findViewById(2131363269)).addView(new CustomGradientView(this), -1, -1);
        this.doneEntranceView = new LinearEntranceView(this);
        this.contentCard = new DoneCardView(this);
        this.contentCard.getPrimaryView().setImageResource(2131231258);
        this.contentCard.getIconView().setImageResource(2131231257);
        this.contentCard.setContentTitle(getString(2131821356));
        this.contentCard.setContentBody(getString(2131821355));
        this.contentCard.setContentAction(getString(2131820901));
        // Each tap logs the content click and the full-page click, whichever branch runs.
        this.contentCard.setActiveClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The organizer is marked enabled before access is confirmed. This is why onResume
                // forwards the user as soon as access shows up, even when the user returns from
                // settings with Back.
                OrganizerPrefs.setEnabled(true);
                if (NotificationListenerUtils.isNotificationListenerEnabled(NotificationAuthorizationDonePage.this)) {
                    NotificationAuthorizationDonePage.this.startActivity(new Intent(NotificationAuthorizationDonePage.this, OrganizerBlockActivity.class));
                    NotificationAuthorizationDonePage.this.finish();
                } else {
                    // Paired with unexempt in onDestroy through authorizationRequested.
                    AppLockSettings.exempt("com.android.settings");
                    NotificationAuthorizationDonePage.this.authorizationRequested = true;
                    AppSessionTracker.markExternalLaunch();
                    // If no activity handles the settings action, the exception is swallowed; the
                    // overlay and polling below still start.
                    try {
                        NotificationAuthorizationDonePage.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    } catch (Exception e) {
                    }
                    OverlayManager.getInstance().showOverlay(NotificationAuthorizationDonePage.this, NotificationAuthorizationDonePage.this.getString(2131821347, new Object[]{NotificationAuthorizationDonePage.this.getString(2131820652)}), 1002);
                    // Clearing both message types first means repeated taps keep a single poll and
                    // restart the two-minute timeout from the latest tap.
                    NotificationAuthorizationDonePage.this.handler3.removeMessages(100);
                    NotificationAuthorizationDonePage.this.handler3.removeMessages(101);
                    NotificationAuthorizationDonePage.this.handler3.sendEmptyMessageDelayed(100, 1000);
                    NotificationAuthorizationDonePage.this.handler3.sendEmptyMessageDelayed(101, 120000);
                }
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "DonePage_NotificationOrganizer"});
                logFullPageClick();
            }
        });
        // Runs on the card's first layout, which happens only after onEntranceShown adds it. The
        // listener removes itself, so the button flash starts once.
        this.contentCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    NotificationAuthorizationDonePage.this.contentCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    NotificationAuthorizationDonePage.this.contentCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!NotificationAuthorizationDonePage.this.isFinishing()) {
                    NotificationAuthorizationDonePage.this.contentCard.startButtonFlash();
                }
            }
        });
        this.doneEntranceView.setLabelTitle("");
        this.doneEntranceView.setLabelSubtitle("");
        // The chain runs in this order: entrance layout starts the animation, onEntranceReady
        // shows the entrance, and onEntranceShown attaches the card and logs the page view. Each
        // step is skipped if the activity is finishing.
        this.doneEntranceView.setEntranceListener(new EntranceListener() {
            public final void onEntranceReady() {
                if (!NotificationAuthorizationDonePage.this.isFinishing()) {
                    NotificationAuthorizationDonePage.this.doneEntranceView.showEntrance();
                }
            }

            public final void onEntranceShown() {
                // The view event is logged only here, so a page that finishes before the entrance
                // is shown is never counted as viewed.
                if (!NotificationAuthorizationDonePage.this.isFinishing()) {
                    ((ViewGroup) NotificationAuthorizationDonePage.this.findViewById(2131363269)).addView(NotificationAuthorizationDonePage.this.contentCard.getContentView());
                    EventTracker.logEvent("DonePage_Viewed", new String[]{"Entrance", NotificationAuthorizationDonePage.this.entrance, "Content", NotificationAuthorizationDonePage.this.getContent(), "origin", NotificationAuthorizationDonePage.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected())});
                    // Logged in addition to DonePage_Viewed, with identical parameters, when
                    // origin equals CardList.
                    if (TextUtils.equals(NotificationAuthorizationDonePage.this.origin, "CardList")) {
                        EventTracker.logEvent("DonePage_Viewed_FromCardList", new String[]{"Entrance", NotificationAuthorizationDonePage.this.entrance, "Content", NotificationAuthorizationDonePage.this.getContent(), "origin", NotificationAuthorizationDonePage.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected())});
                    }
                    AutopilotEventLogger.logAppEvent("donepage_viewed");
                }
            }
        });
        // One-shot listener: after the entrance view's first layout it removes itself and starts
        // the entrance animation.
        this.doneEntranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    NotificationAuthorizationDonePage.this.doneEntranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    NotificationAuthorizationDonePage.this.doneEntranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!NotificationAuthorizationDonePage.this.isFinishing()) {
                    NotificationAuthorizationDonePage.this.doneEntranceView.startEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(2131363276)).addView(this.doneEntranceView.getEntranceView());
    }

    protected void onDestroy() {
        super.onDestroy();
        // Resetting the flag before unexempting keeps the exemption and its removal paired one to
        // one.
        if (this.authorizationRequested) {
            this.authorizationRequested = false;
            AppLockSettings.unexempt("com.android.settings");
        }
        if (this.doneEntranceView != null) {
            this.doneEntranceView.stop();
        }
        if (this.contentCard != null) {
            this.contentCard.stopButtonFlash();
        }
        // Removes pending polls so the handler cannot relaunch this page after it is destroyed.
        this.handler3.removeMessages(101);
        this.handler3.removeMessages(100);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        switch (item.getItemId()) {
            // This item logs the back click and closes the page; any other item goes to the
            // superclass.
            case 16908332:
                EventTracker.logEvent("DonePage_BackBtn_Clicked");
                finish();
                break;
            default:
                z = super.onOptionsItemSelected(item);
                break;
        }
        return z;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached through the relaunch from handler3. This path opens OrganizerBlockActivity but
        // does not finish this page; onResume does that when the page returns to the foreground.
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            Intent targetIntent = new Intent(this, OrganizerBlockActivity.class);
            targetIntent.addFlags(872415232);
            startActivity(targetIntent);
        }
    }

    protected void onResume() {
        super.onResume();
        // Both conditions are needed: the organizer preference must be set and listener access
        // must be granted. For example, if access is granted but the card was never tapped, the
        // page stays.
        if (NotificationListenerUtils.isNotificationListenerEnabled(this) && OrganizerPrefs.isEnabled()) {
            Intent intent = new Intent(this, OrganizerBlockActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
            finish();
        }
    }
}
