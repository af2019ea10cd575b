/*
 * Receives per-app callbacks from AVLEngine.scanAll for a scan started by AvlScanTask and writes
 * each result into the matching HSSecurityInfo of the shared list. Each matched result advances
 * the shared counter and the scanner's scannedCount. While scanning is still set, it also posts
 * either a result or a throttled path notice to the scanner's handler. The callback that brings
 * the counter to total logs timing, clears the first-scan preference, finishes the scan and prunes
 * old APP_INFO rows. An engine crash is reported to the scanner as error 4.
 */
package com.apps.power.clean.security.master;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLScanListener;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AvlScanListener implements AVLScanListener {
	final AvlScanTask task;
	/**
	 * Raw list of HSSecurityInfo items owned by the task; its entries are updated in place as
	 * results arrive.
	 */
	final List infos;
	final AtomicInteger counter;
	final int total;
	final boolean firstScanAfterUpdate;
	final long startTime;

	AvlScanListener(AvlScanTask task, List infoList, AtomicInteger atomicInteger,
	                int total, boolean firstScanAfterUpdate, long start) {
		this.task = task;
		this.infos = infoList;
		counter = atomicInteger;
		this.total = total;
		this.firstScanAfterUpdate = firstScanAfterUpdate;
		startTime = start;
	}

	@Override
	public final void scanStart() {
	}

	@Override
	public final void scanCount(int count) {
	}

	@Override
	public final void scanSingleIng(String jsonStr) {
	}

	@Override
	public final void scanSingleIngEx(String jsonStr1, String jsonStr2) {
	}

	@Override
	public final void scanSingleEnd(int count, String virusName, String packageName, String string4, String warningInfo) {
		// Only the first item whose package name equals packageName is updated, because of the
		// break at the end of the body; a packageName that matches no item changes nothing and
		// does not advance the counter.
		for (HSSecurityInfo info : (List<HSSecurityInfo>) infos) {
			if (!TextUtils.equals(packageName, info.getPackageName())) {
				continue;
			}
			info.setPackageName(packageName);
			info.dangerLevel = HSSecurityInfo.toDangerLevel(count);
			info.virusName = virusName;
			info.setDescription(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), virusName));
			// The counter is shared by every callback of this scan and compared with total to
			// detect the last result.
			counter.incrementAndGet();
			int count2 = counter.get();
			SecurityScanner scanner = task.scanner;
			scanner.scannedCount++;
			if (!info.isAppOrApk() && !TextUtils.isEmpty(info.getPath())) {
				// Path notices are throttled on the scanner-wide scannedCount: at 300 one is
				// posted, at 301 none is, unless this is the final item.
				if (scanner.scannedCount % 100 == 0 || count2 == total) {
					String path = info.getPath();
					if (scanner.scanning.get()) {
						scanner.handler.post(new ScanPathNotifier(scanner, count2, path));
					}
				}
			} else if (scanner.scanning.get()) {
				scanner.handler.post(new ScanResultNotifier(scanner, count2, info));
			}
			if (counter.get() == total) {
				if (firstScanAfterUpdate) {
					// Adding 500 before dividing rounds elapsed milliseconds to the nearest
					// second: 1499 ms gives 1, 1500 ms gives 2.
					Analytics.logEvent("Security_Scan_Time", "time_in_second",
							String.valueOf((SystemClock.currentThreadTimeMillis() - startTime + 500L)/ 1000L));
				}
				PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS")
						.putBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
				task.scanner.finishScan();
				AppInfoDatabase database = AppInfoDatabase.getInstance();
				SQLiteDatabase db = database.getWritableDatabase();
				db.beginTransaction();
				try {
					// The cutoff is now minus 2592000000 ms (30 days), divided by 1000, so
					// DATE_TIME is compared in seconds.
					db.execSQL("DELETE FROM APP_INFO WHERE DATE_TIME<"
							+ (System.currentTimeMillis() - 2592000000L) / 1000L);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder("err:").append(e.getMessage());
				} finally {
					try {
						// endTransaction commits only if setTransactionSuccessful ran; a failure
						// here is ignored.
						db.endTransaction();
					} catch (Exception exception) {
					}
				}
			}
			break;
		}
	}

	@Override
	public final void scanSingleEndEx(int count, String string1, String string2,
	                                  String string3, String string4, String string5) {
	}

	@Override
	public final void scanStop() {
	}

	@Override
	public final void scanFinished() {
	}

	@Override
	public final void onCrash() {
		task.scanner.notifyError(4, "AVLEngine crash");
	}
}
