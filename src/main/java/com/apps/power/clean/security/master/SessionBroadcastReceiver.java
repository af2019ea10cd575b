/*
 * Handles two broadcasts. On session start it reads a forced smart-locker state from remote
 * config. If that state is "open" or "close" and differs from the stored one, it saves the state,
 * writes it to the smart-locker setting and the upgrade flag, and recomputes SmartLocker. The
 * other action reapplies the main features.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class SessionBroadcastReceiver extends BroadcastReceiver {
	final ModuleSwitcher moduleSwitcher;

	public SessionBroadcastReceiver(ModuleSwitcher moduleSwitcher) {
		super();
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onReceive(Context context, Intent intent) {
		String newState;
		// Stays true only when a new forced state was stored. An empty, unknown or unchanged value
		// clears it, which skips applySmartLocker.
		boolean call = true;
		if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
			newState = RemoteConfig.getString("", new String[]{"Application", "Modules", "SmartLock", "ForceSmartLockerState"});
			if (TextUtils.isEmpty(newState)) {
				call = false;
			} else {
				switch (newState) {
					case "open":
					case "close":
						// Only a changed forced state is stored and applied.
						if (PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_upgrade").getString("PREF_KEY_SMART_LOCKER_FORCE_STATE", "").equals(newState)) {
							call = false;
						} else {
							// Example: stored "close" and remote "open" stores "open", turns the
							// smart locker on and sets the upgrade flag to true. The same "open"
							// at the next session changes nothing.
							PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_upgrade").putString("PREF_KEY_SMART_LOCKER_FORCE_STATE", newState);
							AutoBoosterUtils.setSmartLocker(AppContext.getContext(), "open".equals(newState));
							PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_upgrade").putBoolean("PREF_KEY_IS_UPGRADED_FROM_OLD_SMART_LOCKER", "open".equals(newState));
						}
						break;
					default:
						call = false;
						break;
				}
			}

			if (!call) {
				return;
			}

			ModuleSwitcher.applySmartLocker();
		} else if ("hs.app.appsflyer.result".equals(intent.getAction())) {
			ModuleSwitcher.applyMainFeatures();
		}
	}
}
