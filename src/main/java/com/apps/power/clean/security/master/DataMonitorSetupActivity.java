package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;

import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;

/**
 * First step of the data monitor, opened while no monthly plan is set: the settings screen with the
 * plan dialog open. Once a plan is saved the usage page opens in its place.
 */
public class DataMonitorSetupActivity extends DataMonitorSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showDialog(new MonthlyPlanDialog(this, new MonthlyPlanDialog.OnPlanSelectedListener() {
                @Override
                public void onPlanSelected(long plan) {
                    DataMonitorPrefs.setMonthlyPlan(plan);
                    HSAppMobileUsageManager.getInstance().refreshUsage(DataMonitorPrefs.getSettleDate(), plan);
                    Intent intent = new Intent(DataMonitorSetupActivity.this, UsageDetailActivity.class);
                    intent.putExtra("EXTRA_ORIGIN_NAME", getIntent().getStringExtra("EXTRA_ORIGIN_NAME"));
                    startActivity(intent);
                    finish();
                }
            }));
        }
    }
}
