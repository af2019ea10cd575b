package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the delay list makes that option the pending delay and redraws the list so the checks
 * follow it.
 */
final class LockDelayItemClickListener implements AdapterView.OnItemClickListener {
	final LockSettingsActivity activity;
	final LockSettingsActivity.DelayAdapter adapter;

	LockDelayItemClickListener(LockSettingsActivity activity, LockSettingsActivity.DelayAdapter adapter) {
	    this.activity = activity;
	    this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
	    this.activity.selectedDelay = this.activity.delayOptions[i];
	    this.adapter.notifyDataSetChanged();
	}
    }
