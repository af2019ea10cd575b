/*
 * Turns the AppLockerNative placement on when an app-lock session starts and off when it stops.
 * Each change goes through a new PlacementSwitcher, and its apply() call commits it.
 */
package com.apps.power.clean.security.master;

public final class AppLockerListener implements AppLockController.LockListener {
	final ModuleSwitcher moduleSwitcher;

	public AppLockerListener(ModuleSwitcher moduleSwitcher) {
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override
	public final void onLockStarted() {
		AdManager.getInstance();
		// Enabling is skipped for ad-free users. Stopping disables the placement whatever the ad
		// state is.
		if (!AdManager.isAdFree()) {
			PlacementSwitcher placementSwitcher = new PlacementSwitcher();
			placementSwitcher.enable("AppLockerNative");
			placementSwitcher.apply();
		}
	}

	@Override
	public final void onLockStopped() {
		PlacementSwitcher placementSwitcher = new PlacementSwitcher();
		placementSwitcher.disable("AppLockerNative");
		placementSwitcher.apply();
	}
}
