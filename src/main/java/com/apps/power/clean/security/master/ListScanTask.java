/*
 * Background job for scan type 4. It copies the caller's item list, posts its size as progress,
 * and launches one SecurityInfoScanTask per item on the shared executor. All launched tasks share
 * one counter through their ListScanListener, so the last result closes the scan. Launched tasks
 * are recorded in scanner.scanTasks, and launching stops as soon as scanning is cleared. An empty
 * list finishes at once, and exceptions are reported as error 4.
 */
package com.apps.power.clean.security.master;

import android.os.SystemClock;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class ListScanTask implements Runnable {
	final SecurityScanner scanner;
	final int scanType;
	final HSAppFilter filter;
	final List sourceInfos;

	ListScanTask(SecurityScanner securtyScanner, List infoList) {
		this.scanner = securtyScanner;
		// The only constructor fixes scanType at 4, so run copies sourceInfos instead of querying
		// with a filter.
		this.scanType = 4;
		this.filter = null;
		this.sourceInfos = infoList;
	}

	@Override
	public final void run() {
		try {
			boolean firstScanAfterUpdate = PreferenceStore.getInstance(AppContext.getContext(),
					"LIB_CLEAN_PREFS").getBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
			long startTime = SystemClock.currentThreadTimeMillis();
			AtomicInteger counter = new AtomicInteger(0);
			List<HSSecurityInfo> list = new ArrayList<>();
			if (scanType == 1) {
				HSAppFilter appFilter = this.filter == null ? (new HSAppFilter()).copy() : this.filter.copy();
				list.addAll(AppInfoProvider.a(HSSecurityInfo.class,
						appFilter));
			} else {
				// A null sourceInfos makes addAll throw NullPointerException, which the catch
				// below reports as error 4.
				list.addAll(sourceInfos);
			}
			int total = list.size();
			if (scanner.scanning.get()) {
				scanner.handler.post(new ProgressNotifier(scanner, total));
			}
			if (total == 0) {
				scanner.finishScan();
			} else {
				for (HSSecurityInfo info : list) {
					// Once finishScan or notifyError clears scanning, no further items are
					// launched.
					if (scanner.scanning.get()) {
						SecurityInfoScanTask task = new SecurityInfoScanTask(new ListScanListener(this, counter, total,
								firstScanAfterUpdate, startTime));
						task.executeOnExecutor(ExecutorHolder.getInstance().executor, info);
						scanner.scanTasks.add(task);
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			scanner.notifyError(4, e.getMessage());
		}
	}
}
