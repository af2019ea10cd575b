/*
 * Handles a tap on the promo content: it starts the security scan, logs the click under the
 * placement passed in the activity's intent, then closes the activity without animation.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
	private final SecurityPromoActivity2 activity;

	ContentClickListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onClick(View view) {
		SecurityScanLauncher.launchSecurityScan(activity);
		// If the intent has no PLACEMENT_KEY extra, the concatenation gives
		// "null_SecurityPromote".
		EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", activity.getIntent().getStringExtra(SecurityPromoActivity2.PLACEMENT_KEY) + "_" + "SecurityPromote"});
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
