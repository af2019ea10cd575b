/*
 * Charging report settings screen with a white-titled toolbar and back arrow, plus a row whose tap
 * flips a switch and stores the new state through AutoBoosterUtils. onResume reloads the switch
 * from the stored value, so the view follows the setting each time the screen comes back. A tips
 * view is hidden when ExternalAdsUtils reports that external ads for ChargingReport should be
 * hidden.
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
public class ChargingReportActivity2 extends LanguageActivity {

    private SwitchCompat chargingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
        toolbar.setTitle(getString(R.string.report_charging_settings_label));
        Drawable backIcon = VectorDrawableCompat.create(getResources(), R.drawable.vd_back, null);
        // Tints the vector back arrow white; SRC_ATOP keeps the icon's shape and replaces only its
        // color.
        backIcon.setColorFilter(ColorCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chargingSwitch = (SwitchCompat) findViewById(R.id.switchView);
        findViewById(R.id.selectView).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                // The switch is toggled first, and its new checked value is what gets logged and
                // saved.
                chargingSwitch.setChecked(!chargingSwitch.isChecked());
                if (!chargingSwitch.isChecked()) {
                    // Only turning the report off is logged; turning it on logs nothing.
                    AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "chargingreport_close");
                }
                AutoBoosterUtils.setChargingReport(ChargingReportActivity2.this, chargingSwitch.isChecked());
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
        // Runs after onCreate and on every return to the screen, so the stored value overrides
        // whatever the switch last showed.
        chargingSwitch.setChecked(AutoBoosterUtils.isChargingReportOn(this));
    }

}
