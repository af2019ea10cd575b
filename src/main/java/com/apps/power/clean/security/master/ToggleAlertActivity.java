/*
 * Shows a non-cancelable dialog, above the lock screen, that offers to switch the boost setting
 * off through DeviceUtils.setBoostEnabled or to cancel. Either button dismisses the dialog,
 * finishes the activity without animation and logs topic and analytics events. Back presses are
 * ignored, so one of the buttons has to be chosen. In debug builds, a remote topic switch is set
 * to false before the dialog appears.
 */
package com.apps.power.clean.security.master;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ToggleAlertActivity extends BaseActivity {
    @Override
    protected final int getActivityTheme() {
        return R.style.ToggleAlertDialogTheme;
    }

    /**
     * The empty override swallows the back key, so only the dialog buttons can end the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppContext.isDebug) {
            RemoteConfigReader.setSwitch("topic-1532003005991-465", "switch", false);
        }
        Window window = getWindow();
        // API 19 is the first level with the translucent status and navigation flags, so they are
        // added only from that level on.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // SHOW_WHEN_LOCKED lets the dialog appear above the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        StatusBarHelper.setTransparent(this);
        View dialogHolder = LayoutInflater.from(ToggleAlertActivity.this).inflate(R.layout.dialog_close_torch, null);
        // "Close all" turns the toggle bar off before closing, as its settings switch does. Both
        // buttons dismiss the dialog and finish with no transition, then log their events.
        dialogHolder.findViewById(R.id.dialog_close_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeviceUtils.setBoostEnabled(ToggleAlertActivity.this, false);
                dismissDialog();
                finish();
                overridePendingTransition(0, 0);
                // The topic events use the same topic id as the debug switch and the view event
                // below, so the view, close and cancel results are logged under one topic.
                AutopilotController.logTopicEvent("topic-1532003005991-465", "toggle_alert_close_click");
                Analytics.logEvent("Toggle_Off");
                Analytics.logEvent("Toggle_Alert_Closed");
            }
        });

        dialogHolder.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissDialog();
                finish();
                overridePendingTransition(0, 0);
                AutopilotController.logTopicEvent("topic-1532003005991-465", "toggle_alert_cancel_click");
                Analytics.logEvent("Toggle_Alert_Canceled");
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogHolder);
        // With the dialog non-cancelable, touching outside it or pressing back does not close it.
        builder.setCancelable(false);
        showDialog(builder.create());
        AutopilotController.logTopicEvent("topic-1532003005991-465", "toggle_x_alert_view");
        Analytics.logEvent("Toggle_Close_Alert_Viewed");
    }
}
