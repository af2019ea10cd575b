/*
 * Broadcast receiver that ignores the intent's action and extras and reruns
 * ModuleSwitcher.applyFastFeatures() for any broadcast it is registered for.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FastFeaturesReceiver extends BroadcastReceiver {
	final ModuleSwitcher moduleSwitcher;

	public FastFeaturesReceiver(ModuleSwitcher moduleSwitcher) {
		super();
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onReceive(Context context, Intent intent) {
		ModuleSwitcher.applyFastFeatures();
	}
}
