package com.apps.power.clean.security.master;

import android.content.DialogInterface;

/**
 * Records the upgrade alert as shown once it is on screen.
 */
final class UpgradeShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        UpgradeChecker.markShown();
        EventTracker.logEvent("Upgrade_Alert_Viewed");
    }
}
