/*
 * Opens FullChargingReportActivity with the titles, module name and entrance passed as extras,
 * with no transition animation. It then records a view for the "DonePage" placement.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;

public final class ChargingReportNavigator implements ContentPlacement {

    @Override
    public void show(Activity activity, String moduleName, String entrance, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, FullChargingReportActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", entrance);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // Each show raises the stored display count and resets the last display time, and isValid2
        // checks both.
        ChargingReportContentUtils.recordContentViewed("DonePage");
    }

    @Override
    public String getContentName() {
        return "ChargingReport";
    }
}
