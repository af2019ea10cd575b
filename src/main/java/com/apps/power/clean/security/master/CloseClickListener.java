/*
 * Closes SecurityPromoActivity2 from its close control without an exit animation, and logs
 * nothing, unlike the exit and content listeners.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private final SecurityPromoActivity2 activity;

	CloseClickListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
