/*
 * Content observer that reruns ModuleSwitcher.applyFastFeatures() on each change. That call ends
 * by refreshing the CallIdleAlert placement as well.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class FastFeaturesObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public FastFeaturesObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applyFastFeatures();
	}
}
