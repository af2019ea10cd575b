/*
 * Shows the charging alert as a dialog that cannot be cancelled, hosted by an activity whose
 * no-display theme leaves only the dialog on screen. onCreate inflates the layout and hides the
 * helper view when external ads should be hidden for ChargingReport. It then shows the dialog,
 * wires its two buttons and logs the view event. Either button dismisses the dialog and finishes
 * the activity, but only the check button records a content click and logs a click event.
 */
package com.apps.power.clean.security.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class ChargingAlertActivity extends LanguageActivity {

    @Override
    protected final int getActivityTheme()  {
        return R.style.Theme_NoDisplay_NoAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations suppresses the exit transition, matching the
        // no-animation theme.
        overridePendingTransition(0, 0);
    }

    /**
     * Back is swallowed, so the alert can only be closed through one of its two buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTransparent(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.charging_alert_dialog, null);
        View helperView = contentView.findViewById(R.id.check_again_option_helper_view);
        if (ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
            helperView.setVisibility(View.GONE);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        showDialog(dialog);

        contentView.findViewById(R.id.check_charging_status_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChargingReportContentUtils.recordContentClick(null);
                        // The dialog is dismissed before finish so its window does not outlive the
                        // hosting activity.
                        dialog.dismiss();
                        finish();
                        EventTracker.logEvent("ChargingAlert_Clicked");
                    }
                });

        contentView.findViewById(R.id.i_got_it_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        EventTracker.logEvent("ChargingAlert_Viewed");
    }
}
