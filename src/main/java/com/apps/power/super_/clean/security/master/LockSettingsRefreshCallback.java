package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

/**
 * Any result refreshes the activity's views. The string itself is ignored.
 */
final class LockSettingsRefreshCallback implements ContentCallback {
	final LockSettingsActivity activity;

	LockSettingsRefreshCallback(LockSettingsActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onContentClicked(String str) {
	    this.activity.refreshViews();
	}
    }
