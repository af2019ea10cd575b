/*
 * Content observer that reruns ModuleSwitcher.applyCallIdle() on every change notification, on the
 * handler given to the constructor, so the CallIdleAlert placement follows the current settings.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

public final class CallIdleObserver extends ContentObserver {
	final ModuleSwitcher moduleSwitcher;

	public CallIdleObserver(ModuleSwitcher moduleSwitcher, Handler handler) {
		super(handler);
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ModuleSwitcher.applyCallIdle();
	}
}
