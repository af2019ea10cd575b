/*
 * Charging alert placement. checkValid2 reports true only when the charging report switch is
 * enabled and the report content is valid. show launches ChargingAlertActivity and records the
 * content as viewed.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

public final class ChargingAlertTrigger implements BatteryStatusPlacement {
    @Override
    public void checkValid2(final ContentValidityCallback callback) {
        callback.onResult(ChargingReportSwitch.isEnabled() && ChargingReportContentUtils.isValid2());
    }

    @Override
    public void show() {
        final Intent intent = new Intent(AppContext.getContext(), ChargingAlertActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        ChargingReportContentUtils.recordContentViewed(null);
    }

    @Override
    public String getContentName() {
        return "BatteryStatusChanged";
    }
}
