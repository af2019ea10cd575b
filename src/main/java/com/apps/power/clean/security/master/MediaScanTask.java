/*
 * Background job for scan types 2 and 3. It walks the rows of the external MediaStore files table,
 * wraps each _data path in a new HSSecurityInfo, and launches one SecurityInfoScanTask per item on
 * the shared executor with a MediaScanListener. For type 3, the items fetched through
 * AppInfoProvider.a with a copy of the filter are added too. The announced total is the row count
 * plus those items, and the listeners' shared counter reaches it only when every counted item has
 * reported. The cursor is closed on every path out of the walk.
 */
package com.apps.power.clean.security.master;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class MediaScanTask implements Runnable {
	final SecurityScanner scanner;
	/**
	 * Incremented by MediaScanListener callbacks for app or apk items that have a path.
	 */
	int apkCount;
	final int scanType;
	final HSAppFilter filter;

	MediaScanTask(SecurityScanner securtyScanner, int type, HSAppFilter filter) {
		this.scanner = securtyScanner;
		this.scanType = type;
		this.filter = filter;
	}

	@Override
	public final void run() {
		try {
			AtomicInteger counter = new AtomicInteger(0);
			ContentResolver contentResolver = AppContext.getContext().getContentResolver();
			Uri filesUri = MediaStore.Files.getContentUri("external");
			// A null cursor skips the whole walk, so no progress is posted and finishScan is not
			// called here.
			Cursor cursor = contentResolver.query(filesUri, null, null,
					null, null);
			List<HSSecurityInfo> list = new ArrayList<>();
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex("_data");
					int total;
					List<HSSecurityInfo> installedApps = new ArrayList<>();
					if (scanType == 3) {
						HSAppFilter appFilter = filter == null ?
								(new HSAppFilter()).copy() : filter.copy();
						installedApps = AppInfoProvider.a(HSSecurityInfo.class,
								appFilter);
					}

					total = cursor.getCount() + installedApps.size();
					if (scanner.scanning.get()) {
						scanner.handler.post(new ProgressNotifier(scanner, total));
					}

					// Number of 1000-row batches, one more than the whole thousands: 2500 rows
					// give 3 batches starting at rows 0, 1000 and 2000; 2000 rows also give 3, the
					// last one empty because moveToPosition(2000) returns false.
					int batchSize = cursor.getCount() / 1000 + 1;
					for (int i = 0; i < batchSize; i++) {
						boolean hasRow = cursor.moveToPosition(i * 1000);
						// The list is reused for each batch, so it is emptied before refilling.
						list.clear();
						// Stops at 1000 rows, at the end of the cursor, or when scanning is
						// cleared.
						for (int j = 0; hasRow && j < 1000 && scanner.scanning.get(); j++) {
							HSSecurityInfo appSecurityInfo = new HSSecurityInfo();
							appSecurityInfo.filePath = cursor.getString(column);
							list.add(appSecurityInfo);
							if (!cursor.moveToNext()) {
								break;
							}
						}
						// Installed items go only with the last batch, even when that batch has no
						// rows.
						if (i == batchSize - 1) {
							list.addAll(installedApps);
						}
						for (HSSecurityInfo info : list) {
							if (scanner.scanning.get()) {
								SecurityInfoScanTask task = new SecurityInfoScanTask(new MediaScanListener(this,
										counter, total));
								task.executeOnExecutor(ExecutorHolder.getInstance().executor,
										info);
								scanner.scanTasks.add(task);
							} else {
								break;
							}
						}
					}

				} catch (Exception e) {
					// a failure while walking the media store is reported by the outer handler
					throw e;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Error 4 covers failures in the query and while walking the cursor.
			scanner.notifyError(4, exception.getMessage());
		}
	}
}
