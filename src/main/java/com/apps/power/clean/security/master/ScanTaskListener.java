/*
 * Receives events from a scan task and relays them to every listener registered with
 * AppCacheScanManager, each on its own handler. Start and progress events go out while the
 * manager's running flag is set. Success sorts and totals the found caches, wins the flag once,
 * notifies the listeners and resets the manager, while failure is routed through
 * notifyScanFinished. Each posted runnable catches its listener's exception, so that exception
 * does not escape the runnable.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.task.ajsp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ScanTaskListener implements AsyncTaskBase.TaskListener {

	final AppCacheScanManager manager;

	ScanTaskListener(final AppCacheScanManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onStarted() {
		if (manager.running.get()) {
			for (final JunkCallback listener : manager.listenerHandlers.keySet()) {
				final Handler handler = manager.listenerHandlers.get(listener);
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public final void run() {
							try {
								if (listener != null) {
									listener.onStarted();
								}
							} catch (Exception e) {
								new StringBuilder("exception:").append(e.getMessage());
							}
						}
					});
				}
			}
		}
	}

	@Override
	public final void onFailed(int systemCode, Exception exception) {
		// Code mapping and the one-time notify both happen in notifyScanFinished.
		manager.notifyScanFinished(systemCode, exception.getMessage());
	}

	@Override
	public final void onSucceeded(Object result) {
		final List<HSAppJunkCache> junks = (List<HSAppJunkCache>) result;
		// Largest caches first
		Collections.sort(junks, new Comparator<HSAppJunkCache>() {
			@Override
			public final int compare(HSAppJunkCache junk1, HSAppJunkCache junk2) {
				// Swapping the arguments reverses the order given by HandlerUtils.compare. The
				// list is sorted in place, and the same object is handed to every listener.
				return HandlerUtils.compare(junk2.getSize(), junk1.getSize());
			}
		});
		long totalSize = 0L;
		// For example, sizes 5, 20 and 10 give a total of 35.
		for (HSAppJunkCache appJunkData : junks) {
			totalSize += appJunkData.getSize();
		}
		final long total = totalSize;
		if (manager.running.compareAndSet(true, false)) {
			for (final JunkCallback listener : manager.listenerHandlers.keySet()) {
				final Handler handler = manager.listenerHandlers.get(listener);
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public final void run() {
							try {
								if (listener != null) {
									listener.onSucceeded(junks, total);
								}
							} catch (Exception e) {
								new StringBuilder("exception:").append(e.getMessage());
							}
						}
					});
				}
			}
			// Posted runnables keep their listener references, so clearing the map here does not
			// cancel delivery.
			manager.resetScan();
		}
		// Called whether or not this success won the running flag.
		HandlerUtils.onTaskFinished();
		new StringBuilder("App Junk Scan onCompleted:").append(junks.size());
	}

	@Override
	public final void onProgressUpdated(Object result) {
		final ajsp appJunkScanProgress = (ajsp) result;
		// processedCount becomes the listener's first argument, passed together with the progress
		// object's cache.
		final int count = appJunkScanProgress.processedCount;
		final HSAppJunkCache appJunkCache = appJunkScanProgress.appJunkCache;
		if (manager.running.get()) {
			for (final JunkCallback listener : manager.listenerHandlers.keySet()) {
				final Handler handler = manager.listenerHandlers.get(listener);
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public final void run() {
							try {
								if (listener != null) {
									listener.onProgressUpdated(count, appJunkCache);
								}
							} catch (Exception e) {
								new StringBuilder("exception:").append(e.getMessage());
							}
						}
					});
				}
			}
		}
	}
}
