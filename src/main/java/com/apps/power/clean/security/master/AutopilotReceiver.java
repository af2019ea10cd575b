/*
 * Reapplies the fast-feature placements at most twice. The first time is the first
 * config-fetch-finished broadcast, and the second is the first session-start broadcast seen after
 * that fetch.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AutopilotReceiver extends BroadcastReceiver {
	/**
	 * Set by the first fetch-finished broadcast. Later fetch broadcasts return early, and a
	 * session start that arrives before this is set is ignored.
	 */
	private boolean fetched;
	/**
	 * Set by the first session start that follows a fetch, so later session starts do nothing.
	 */
	private boolean sessionStarted;
	final ModuleSwitcher moduleSwitcher;

	public AutopilotReceiver(ModuleSwitcher moduleSwitcher) {
		super();
		this.moduleSwitcher = moduleSwitcher;
	}

	@Override 
	public final void onReceive(Context context, Intent intent) {
		if ("net.vallara.autopilot.CONFIG_FETCH_FINISHED".equals(intent.getAction())) {
			if (this.fetched) {
				return;
			}

			this.fetched = true;
			ModuleSwitcher.applyFastFeatures();
		} else if ("net.vallara.autopilot.SESSION_START".equals(intent.getAction()) && this.fetched && !this.sessionStarted) {
			this.sessionStarted = true;
			ModuleSwitcher.applyFastFeatures();
		}
	}
}
