/*
 * Ad-load callback for SecurityPromoActivity2. On success it marks the ad as loaded and tries to
 * expand the container; a failure is ignored, so the container keeps its size.
 */
package com.apps.power.clean.security.master;

final class PromoLoadListener implements AdLoadCallback.Listener {
	private final SecurityPromoActivity2 activity;

	PromoLoadListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onAdFailed(AdError adError) {
	}

	@Override
	public void onAdLoaded() {
		activity.adLoaded = true;
		activity.tryExpandContainer();
	}
}
