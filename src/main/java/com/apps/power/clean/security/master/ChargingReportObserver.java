/*
 * On each content change, recomputes whether the ChargingReportExpress express placement should be
 * on and commits the result.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChargingReportObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public ChargingReportObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		boolean adsAllowed = false;
		ExpressPlacementSwitcher expressSwitcher = new ExpressPlacementSwitcher();
		// Three gates must all pass: the feature switch is enabled, the charging-report setting is
		// on, and external ads are not hidden for ChargingReport. The user must also not be
		// ad-free. Failing any one of these disables the placement.
		if (ChargingReportSwitch.isEnabled() && AutoBoosterUtils.isChargingReportOn(AppContext.getContext()) && !ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
			AdManager.getInstance();
			if (!AdManager.isAdFree()) {
				adsAllowed = true;
			}

			if (adsAllowed) {
				expressSwitcher.enable("ChargingReportExpress");
			} else {
				expressSwitcher.disable("ChargingReportExpress");
			}
		} else {
			expressSwitcher.disable("ChargingReportExpress");
		}

		// apply() runs on every branch, so a disable is committed just like an enable.
		expressSwitcher.apply();
	}
}
