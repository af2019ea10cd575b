/*
 * Collects the results of per-item SecurityInfoScanTask runs for a list scan (type 4). All
 * listeners of one scan share a single counter and total, so whichever result arrives last runs
 * the closing steps. Those steps log scan time on the first scan after an update, clear that flag,
 * finish the scan and delete APP_INFO rows older than 30 days. An error from any task ends the
 * scan through notifyError.
 */
package com.apps.power.clean.security.master;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.concurrent.atomic.AtomicInteger;

final class ListScanListener implements AsyncTaskBase.TaskListener {
	final ListScanTask task;
	final AtomicInteger counter;
	final int total;
	final boolean firstScanAfterUpdate;
	final long startTime;

	ListScanListener(ListScanTask task, AtomicInteger atomicInteger,
	                 int total, boolean firstScanAfterUpdate, long start) {
		this.task = task;
		counter = atomicInteger;
		this.total = total;
		this.firstScanAfterUpdate = firstScanAfterUpdate;
		startTime = start;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress(Object localObject) {
	}

	@Override
	public final void onError(int error, Exception exception) {
		task.scanner.notifyError(error, exception.getMessage());
	}

	@Override
	public final void onResult(Object localObject) {
		HSSecurityInfo info = (HSSecurityInfo) localObject;
		// Counted before the null check, so a null result still moves the scan toward total.
		counter.incrementAndGet();
		if (info != null) {
			int count = counter.get();
			SecurityScanner scanner = task.scanner;
			scanner.scannedCount++;
			if (!info.isAppOrApk() && !TextUtils.isEmpty(info.getPath())) {
				// Throttling uses the scanner-wide scannedCount, not this scan's count: with
				// scannedCount at 200 a path notice is posted, at 201 it is not, unless count
				// equals total.
				if (scanner.scannedCount % 100 == 0 || count == total) {
					String path = info.getPath();
					if (scanner.scanning.get()) {
						scanner.handler.post(new ScanPathNotifier(scanner, count, path));
					}
				}
			} else if (scanner.scanning.get()) {
				scanner.handler.post(new ScanResultNotifier(scanner, count, info));
			}
		}
		// Rereads the counter, because count is set only for non-null results.
		if (counter.get() == total) {
			if (firstScanAfterUpdate) {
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
				db.execSQL("DELETE FROM APP_INFO WHERE DATE_TIME<"
						+ (System.currentTimeMillis() - 2592000000L) / 1000L);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				new StringBuilder("err:").append(e.getMessage());
			} finally {
				try {
					db.endTransaction();
				} catch (Exception exception) {
				}
			}
		}
	}
}
