package com.apps.power.clean.security.master;

import android.content.DialogInterface;

/**
 * Closes the upgrade alert; it is not offered again for this version.
 */
final class UpgradeNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EventTracker.logEvent("Upgrade_Alert_Later_Clicked");
    }
}
