/*
 * Content observer that reruns ModuleSwitcher.applyCallIdle() on each change notification,
 * delivered on the supplied handler, so CallIdleAlert is recomputed whenever the watched settings
 * change.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class CallIdleSettingsObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public CallIdleSettingsObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applyCallIdle();
	}
}
