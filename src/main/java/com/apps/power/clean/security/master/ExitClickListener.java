/*
 * Closes SecurityPromoActivity2 from its exit control without a transition, after logging an exit
 * event whose content tag is "security".
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private final SecurityPromoActivity2 activity;

	ExitClickListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onClick(View view) {
		EventTracker.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", new String[]{"WhichContent", "security"});
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
