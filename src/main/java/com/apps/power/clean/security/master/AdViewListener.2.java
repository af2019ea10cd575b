package com.apps.power.clean.security.master;

/**
 * Attached only after the expansion animation ends, so clicks and views are logged only for the
 * expanded layout.
 */
final class AdViewListener implements ExpressAdWrapperView.ExpressAdWrapperListener {
	private final SecurityPromoActivity2 activity;

	AdViewListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onAdClicked2() {
		EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Clicked", new String[]{"WhichContent", "security"});
	}

	@Override
	public void onAdShown2() {
		EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Viewed", new String[]{"WhichContent", "security"});
	}
}
