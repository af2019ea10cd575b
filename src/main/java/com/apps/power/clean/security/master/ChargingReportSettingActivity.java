/*
 * Charging report settings screen on a ToolbarActivity, with a white-titled toolbar and back arrow
 * and a row whose tap flips a switch and saves its state through AutoBoosterUtils. onResume
 * re-reads the saved value into the switch, so the screen shows the stored setting whenever it
 * returns to the front. The tips view stays visible unless ExternalAdsUtils says external ads for
 * ChargingReport are to be hidden.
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

// 充电报告设置
public class ChargingReportSettingActivity extends ToolbarActivity {

    private SwitchCompat chargingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
        toolbar.setTitle(getString(R.string.report_charging_settings_label));
        Drawable backIcon = VectorDrawableCompat.create(getResources(), R.drawable.vd_back, null);
        // The back arrow drawable is tinted white with SRC_ATOP, which keeps its outline and swaps
        // its color.
        backIcon.setColorFilter(ColorCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chargingSwitch = (SwitchCompat) findViewById(R.id.switchView);
        findViewById(R.id.selectView).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                // Flip first, then read isChecked, so the event and the saved value both reflect
                // the new position.
                chargingSwitch.setChecked(!chargingSwitch.isChecked());
                if (!chargingSwitch.isChecked()) {
                    // An event is sent only when the switch ends up off.
                    AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "chargingreport_close");
                }
                AutoBoosterUtils.setChargingReport(ChargingReportSettingActivity.this, chargingSwitch.isChecked());
            }
        });
        findViewById(R.id.tipsView).setVisibility(ExternalAdsUtils.shouldHideExternalAds("ChargingReport") ? View.GONE : View.VISIBLE);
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
        // Re-reads the saved state on every resume, replacing the position left by the last click.
        chargingSwitch.setChecked(AutoBoosterUtils.isChargingReportOn(this));
    }

}
