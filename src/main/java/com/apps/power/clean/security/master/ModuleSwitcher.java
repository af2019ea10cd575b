/*
 * Turns ad placements on or off from the ad-free state and feature settings. Observers and
 * receivers reach it through its static apply methods. applyMainFeatures and applyFastFeatures
 * each choose an enable or disable set, commit it through PlacementSwitcher and
 * ExpressPlacementSwitcher apply() calls, and adjust the interstitial and native placement
 * managers. They then chain to applySmartLocker and applyCallIdle respectively. InstanceHolder
 * supplies one shared instance, and PlacementRegistry maps pages to the names also passed to
 * InterstitialAdManager.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class ModuleSwitcher {
	public boolean loaded;

	private ModuleSwitcher() {
	}

	ModuleSwitcher(byte unused) {
		this();
	}

	/**
	 * For ad-free users, removes the WireMix interstitial and disables seven placements plus both
	 * AutoBooster express placements. Otherwise it enables the same sets and sets WireMix. Either
	 * way SmartLocker is recomputed afterwards.
	 */
	public static void applyMainFeatures() {
		AdManager.getInstance();
		boolean adFree = false;
		if (AdManager.isAdFree()) {
			adFree = true;
		}

		PlacementSwitcher placementSwitcher = new PlacementSwitcher();
		ExpressPlacementSwitcher expressSwitcher = new ExpressPlacementSwitcher();
		if (adFree) {
			InterstitialAdManager.getInstance().removePlacements(new String[]{"WireMix"});
			placementSwitcher.disable("Done", "GameBoost", "CallAssistantBlackList", "GameBoostPop", "Intruder", "SecurityReport", "OrganizerBlocked");
			placementSwitcher.apply();
			expressSwitcher.disable("AutoBoosterNewUI", "AutoBooster");
			expressSwitcher.apply();
		} else {
			placementSwitcher.enable("Done", "GameBoost", "CallAssistantBlackList", "GameBoostPop", "Intruder", "SecurityReport", "OrganizerBlocked");
			placementSwitcher.apply();
			InterstitialAdManager.getInstance().setPlacements(new String[]{"WireMix"});
			expressSwitcher.enable("AutoBoosterNewUI", "AutoBooster");
			expressSwitcher.apply();
		}

		ModuleSwitcher.applySmartLocker();
	}

	/**
	 * For ad-free users, disables five placements including AppLockerNative, then removes the
	 * standby native placement, ChargingReportExpress, and the WireFast and Intruder
	 * interstitials. Otherwise enables four placements, lets AppLockerNative and Intruder follow
	 * the app-lock flag, sets the native and WireFast placements, and gates ChargingReportExpress
	 * on three checks. It always ends by refreshing CallIdleAlert.
	 */
	public static void applyFastFeatures() {
		AdManager.getInstance();
		boolean adFree = false;
		if (AdManager.isAdFree()) {
			adFree = true;
		}

		PlacementSwitcher placementSwitcher = new PlacementSwitcher();
		ExpressPlacementSwitcher expressSwitcher = new ExpressPlacementSwitcher();
		if (adFree) {
			placementSwitcher.disable("FastBoost", "InstalledApkFileDeletion", "NotificationOrganizerAlert", "ResidualJunk", "AppLockerNative");
			placementSwitcher.apply();
			NativeAdPlacementManager.getInstance().removePlacements(new String[]{"AcbAdsNativeStandby"});
			expressSwitcher.disable("ChargingReportExpress");
			expressSwitcher.apply();
			InterstitialAdManager.getInstance().removePlacements(new String[]{"WireFast"});
			InterstitialAdManager.getInstance().removePlacements(new String[]{"Intruder"});
		} else {
			placementSwitcher.enable("FastBoost", "InstalledApkFileDeletion", "NotificationOrganizerAlert", "ResidualJunk");
			// turnedOn is read on each call, so AppLockerNative and the Intruder interstitial
			// track the lock's current state. AppLockerListener toggles the same placement when a
			// lock session starts or stops.
			if (AppLockController.getInstance().turnedOn.get()) {
				placementSwitcher.enable("AppLockerNative");
				InterstitialAdManager.getInstance().setPlacements(new String[]{"Intruder"});
			} else {
				placementSwitcher.disable("AppLockerNative");
				InterstitialAdManager.getInstance().removePlacements(new String[]{"Intruder"});
			}

			placementSwitcher.apply();
			NativeAdPlacementManager.getInstance().setPlacements(new String[]{"AcbAdsNativeStandby"});
			// These are the same three gates ChargingReportObserver checks. For example, with the
			// feature enabled and the setting on but external ads hidden for ChargingReport, the
			// placement is disabled.
			if (!ChargingReportSwitch.isEnabled() || !AutoBoosterUtils.isChargingReportOn(AppContext.getContext()) || ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
				expressSwitcher.disable("ChargingReportExpress");
			} else {
				expressSwitcher.enable("ChargingReportExpress");
			}

			expressSwitcher.apply();
			InterstitialAdManager.getInstance().setPlacements(new String[]{"WireFast"});
		}

		ModuleSwitcher.applyCallIdle();
	}

	/**
	 * Enables SmartLocker only when the user is not ad-free, the SmartLocker switch is on, and
	 * either the smart locker or smart charging is opened. An ad-free user with both opened still
	 * gets it disabled.
	 */
	static void applySmartLocker() {
		boolean enable = true;
		ExpressPlacementSwitcher expressSwitcher = new ExpressPlacementSwitcher();
		AdManager.getInstance();
		boolean shouldEnable = !AdManager.isAdFree() && SmartLockerSwitch.isEnabled() && (AutoBoosterUtils.isSmartLockerOpened(AppContext.getContext()) || AutoBoosterUtils.isSmartChargingOpened(AppContext.getContext())) ? true : false;
		if (!shouldEnable) {
			enable = false;
		}

		if (enable) {
			expressSwitcher.enable("SmartLocker");
		} else {
			expressSwitcher.disable("SmartLocker");
		}

		expressSwitcher.apply();
	}

	/**
	 * For ad-free users, CallIdleAlert is disabled outright. Otherwise it is enabled only when the
	 * call assistant is enabled, the call reminder is on, external ads are not hidden for
	 * CallAssistant, and needsCallAssistantAlert() returns true.
	 */
	static void applyCallIdle() {
		boolean callAssistantReady = false;
		ExpressPlacementSwitcher expressSwitcher = new ExpressPlacementSwitcher();
		AdManager.getInstance();
		if (AdManager.isAdFree()) {
			expressSwitcher.disable("CallIdleAlert");
			expressSwitcher.apply();
		} else {
			if (CallAssistantUtils.isCallAssistantEnabled() && AutoBoosterUtils.isCallReminderOn(AppContext.getContext()) && !ExternalAdsUtils.shouldHideExternalAds("CallAssistant")) {
				callAssistantReady = true;
			}

			// Short-circuit evaluation means needsCallAssistantAlert() is called only once the
			// other three checks have passed.
			if (callAssistantReady && CallAssistantUtils.needsCallAssistantAlert()) {
				expressSwitcher.enable("CallIdleAlert");
			} else {
				expressSwitcher.disable("CallIdleAlert");
			}

			expressSwitcher.apply();
		}
	}

	/**
	 * Holder idiom: the JVM serialises class initialisation, so the first getInstance() call
	 * creates one ModuleSwitcher and concurrent first calls all see it.
	 */
	public final static class InstanceHolder {
		private final static ModuleSwitcher instance;

		static {
			instance = new ModuleSwitcher(((byte)0));
		}

		public InstanceHolder() {
			super();
		}

		public static ModuleSwitcher getInstance() {
			return InstanceHolder.instance;
		}
	}

	public final static class PlacementRegistry {
		/**
		 * Built once in a static initializer holding WireFast and Intruder. getPlacements hands
		 * out this same mutable list, so a change made by any caller is seen by all.
		 */
		private static final List<String> placements;

		static {
			placements = new ArrayList<String>() {
				{
					this.add("WireFast");
					this.add("Intruder");
				}
			};
		}

		public PlacementRegistry() {
			super();
		}

		public static List<String> getPlacements() {
			return PlacementRegistry.placements;
		}

		/**
		 * Matching is exact and case-sensitive. For example, DonePage gives [WireMix, WireFast],
		 * Main gives [WireMix], and an unknown page gives an empty list. A null page throws
		 * NullPointerException.
		 */
		public static List<String> getPlacementsForPage(String page) {
			List<String> result = new ArrayList<>();
			switch (page) {
				case "DonePage":
					result.add("WireMix");
					result.add("WireFast");
					break;
				case "OrganizerBlocked":
				case "Main":
				case "Splash":
					result.add("WireMix");
					break;
				case "intruder":
					result.add("Intruder");
					break;
				default:
					break;
			}

			return result;
		}
	}
}
