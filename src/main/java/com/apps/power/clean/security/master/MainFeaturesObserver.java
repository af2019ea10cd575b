/*
 * Content observer that reruns ModuleSwitcher.applyMainFeatures() on each change. That call ends
 * with applySmartLocker(), so the SmartLocker placement is refreshed too.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class MainFeaturesObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public MainFeaturesObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applyMainFeatures();
	}
}
