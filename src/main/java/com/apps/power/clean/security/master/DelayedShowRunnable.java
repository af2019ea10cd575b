/*
 * Posted by SecurityPromoActivity2 one second after creation, it marks the delay as passed and
 * lets the container expand if the ad has already loaded.
 */
package com.apps.power.clean.security.master;

final class DelayedShowRunnable implements Runnable {
	private final SecurityPromoActivity2 activity;

	DelayedShowRunnable(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void run() {
		activity.delayPassed = true;
		activity.tryExpandContainer();
	}
}
