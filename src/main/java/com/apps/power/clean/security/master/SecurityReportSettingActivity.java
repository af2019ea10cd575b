/*
 * Security report settings screen. It has a toolbar with a white back arrow and a row that flips a
 * notification switch and writes its state to the optimizer_security_report preference store. It
 * also shows a tip whose text depends on whether external ads are hidden for SecurityReport.
 * onResume reloads the switch from ReportSettings.isEnabled each time the screen comes back.
 */
package com.apps.power.clean.security.master;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

// 安全报告的设置界面
public class SecurityReportSettingActivity extends ToolbarActivity {

    private SwitchCompat notificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_report_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
        toolbar.setTitle(getString(R.string.report_security_scan_label));
        Drawable backIcon = VectorDrawableCompat.create(getResources(), R.drawable.vd_back, null);
        backIcon.setColorFilter(ColorCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationSwitch = (SwitchCompat) findViewById(R.id.notificationSwitchView);
        findViewById(R.id.notificationSelectView).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                // Toggling the switch comes first; the event and the stored value both use the
                // resulting state.
                notificationSwitch.setChecked(!notificationSwitch.isChecked());
                // Only switching notifications off is tracked as an event.
                if (!notificationSwitch.isChecked()) {
                    EventTracker.logEvent("SecurityReport_Setting_Off_Clicked");
                }
                // The value is read after the toggle, so the stored boolean matches what the
                // switch now shows.
                boolean checked = notificationSwitch.isChecked();
                // Stored under PREF_KEY_SETTING_NOTIFICATION_SWITCH, while onResume reads through
                // ReportSettings, so both must refer to the same stored value for the switch to
                // stay in step.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_report")
                        .putBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", checked);
            }
        });

        // Both branches start with the same tip; the extra sentence is appended only when
        // shouldHideExternalAds returns false.
        String tip = ExternalAdsUtils.shouldHideExternalAds("SecurityReport") ? getString(R.string.security_report_open_tips_ext) :
            (getString(R.string.security_report_open_tips_ext) + " " + getString(R.string.security_report_external_tips));
        TextView tipsText = (TextView) findViewById(R.id.tipsText);
        // The tip is chosen once in onCreate and is not refreshed on resume.
        tipsText.setText(tip);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored state on every resume, overriding the switch position left by the
        // last click.
        notificationSwitch.setChecked(ReportSettings.isEnabled());
    }

}
