package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes the charging report while it is off.
 */
public final class ChargingPromoteContent extends PromoteContentBase {
    public ChargingPromoteContent() {
        super("ChargingPromote", R.drawable.charging_promote_icon, R.string.charging_promote_title, R.string.charging_promote_message,
                R.string.charging_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return !AutoBoosterUtils.isChargingReportOn(AppContext.getContext());
    }

    @Override
    final Intent createIntent(Context context) {
        return new Intent(context, ChargingReportSettingActivity.class);
    }
}
