/*
 * Content observer that reruns ModuleSwitcher.applySmartLocker() on each change notification,
 * keeping the SmartLocker express placement in step with the watched values.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class SmartLockerObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public SmartLockerObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applySmartLocker();
	}
}
