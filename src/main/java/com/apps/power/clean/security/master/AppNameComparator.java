/*
 * Orders ApplicationInfo entries by display label, ignoring case, so the app picker list can be
 * sorted.
 */
package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

final class AppNameComparator implements Comparator
{
	final AppSelectionActivity activity;

	AppNameComparator(AppSelectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Labels are looked up on every comparison. A null label on the first argument would throw,
	 * and AppSelectionActivity drops null-label apps before it sorts.
	 */
	@Override
	public final int compare(Object o, Object o2) {
		ApplicationInfo first = (ApplicationInfo) o;
		ApplicationInfo second = (ApplicationInfo) o2;
		return ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(first).compareToIgnoreCase(((AppInfoLookup
				.AppInfoSource) null).getInstance().getAppLabel(second));
	}
}
