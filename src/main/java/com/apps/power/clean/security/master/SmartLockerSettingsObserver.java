/*
 * Content observer that reruns ModuleSwitcher.applySmartLocker() on each change to the watched
 * settings, delivered on the supplied handler, so SmartLocker is recomputed.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class SmartLockerSettingsObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public SmartLockerSettingsObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applySmartLocker();
	}
}
