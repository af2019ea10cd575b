/*
 * Handles the results of per-file SecurityInfoScanTask runs started by MediaScanTask for scan
 * types 2 and 3. All listeners of one scan share a counter and a total that covers both
 * media-store rows and installed items. Each result bumps the counter and scannedCount and may
 * post a result or a path notice. The last result finishes the scan, removes APP_INFO rows older
 * than 30 days and resets scannedCount to zero. Unlike the other two listeners, it logs no timing
 * and leaves the first-scan preference alone.
 */
package com.apps.power.clean.security.master;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.concurrent.atomic.AtomicInteger;

final class MediaScanListener implements AsyncTaskBase.TaskListener {
	final MediaScanTask task;
	final AtomicInteger counter;
	final int total;

	MediaScanListener(MediaScanTask mediaScanTask1, AtomicInteger atomicInteger, int total) {
		this.task = mediaScanTask1;
		this.counter = atomicInteger;
		this.total = total;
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
		// Counted even for a null result, so the final count can still reach total.
		counter.incrementAndGet();
		if (info != null) {
			int count = counter.get();
			SecurityScanner scanner = task.scanner;
			scanner.scannedCount++;
			// Items with an empty path, or for which isAppOrApk() is true, go out as results. The rest only
			// go out as path updates, every 100th scanned item or the final one.
			if (!info.isAppOrApk() && !TextUtils.isEmpty(info.getPath())) {
				if (scanner.scannedCount % 100 == 0 || count == total) {
					String path = info.getPath();
					if (scanner.scanning.get()) {
						scanner.handler.post(new ScanPathNotifier(scanner, count, path));
					}
				}
			} else if (scanner.scanning.get()) {
				scanner.handler.post(new ScanResultNotifier(scanner, count, info));
			}
			if (info.isAppOrApk() && info.getPath() != null) {
				// apkCount lives on the shared task, so it totals app or apk items with a path
				// across every listener of this scan.
				task.apkCount++;
				new StringBuilder("scanned file appName:").append(info.getAppName())
						.append("path:").append(info.getPath());
			}
		}
		if (counter.get() == total) {
			new StringBuilder("file scan finished using old method apkCount = ").append(task.apkCount);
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
			// Reset after finishing so the next scan's every-100th path throttling starts from
			// zero.
			task.scanner.scannedCount = 0;
		}
	}
}
