/*
 * Background job for scan type 1. It fills a list through AppInfoProvider.a with a copy of the
 * filter and posts the list size as progress. It then hands the list to AVLEngine.scanAll with an
 * AvlScanListener that tracks completion against that size. An empty list finishes the scan at
 * once, and any exception is reported as error 4.
 */
package com.apps.power.clean.security.master;

import android.os.SystemClock;

import com.cyroza.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AvlScanTask implements Runnable {
	final SecurityScanner scanner;
	final HSAppFilter filter;

	AvlScanTask(SecurityScanner securtyScanner, HSAppFilter filter) {
		this.scanner = securtyScanner;
		this.filter = filter;
	}

	@Override
	public final void run() {
		try {
			// Read before the scan so the listener knows whether to log scan time; the listener
			// clears the flag when the scan ends.
			boolean firstScanAfterUpdate = PreferenceStore.getInstance(AppContext.getContext(),
					"LIB_CLEAN_PREFS").getBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
			long startTime = SystemClock.currentThreadTimeMillis();
			AtomicInteger counter = new AtomicInteger(0);
			List<HSSecurityInfo> list = new ArrayList<>();

			// A null filter is replaced by a copy of a fresh HSAppFilter, and a given filter is
			// copied, so the caller's filter object is not passed on.
			HSAppFilter appFilter = filter == null ? (new HSAppFilter()).copy() : filter.copy();
			list.addAll(AppInfoProvider.a(HSSecurityInfo.class, appFilter));
			int total = list.size();
			if (scanner.scanning.get()) {
				scanner.handler.post(new ProgressNotifier(scanner, total));
			}
			if (total == 0) {
				scanner.finishScan();
			} else {
				AVLEngine.scanAll(AppContext.getContext(),
						new AvlScanListener(this, list, counter, total,
								firstScanAfterUpdate, startTime),
						1);
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			scanner.notifyError(4, exception.getMessage());
		}
	}
}
