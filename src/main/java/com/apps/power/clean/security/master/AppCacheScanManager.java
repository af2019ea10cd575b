/*
 * Runs one app junk scan at a time on a shared executor and relays its outcome to registered
 * JunkCallback listeners on their handlers. ScanTaskListener reports task events back through
 * notifyScanFinished, the running flag and the listener map. The first finisher flips running and
 * resets the manager.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.task.ajs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppCacheScanManager {

	private ajs scanTask;
	final Map<JunkCallback, Handler> listenerHandlers = new ConcurrentHashMap<JunkCallback, Handler>();
	public final AtomicBoolean running = new AtomicBoolean(false);

	public final void resetScan() {
		cancelScan();
		listenerHandlers.clear();

	}

	public final void cancelScan() {
		notifyScanFinished(1, "Canceled");
		if (scanTask != null) {
			scanTask.cancel(true);
		}
	}

	final void notifyScanFinished(int code, final String message) {
		// Task codes map to listener codes as follows: 0 and 1 pass through, 2 to 4 become 4, and
		// any other value becomes 0, so 3 gives 4 and 9 gives 0.
		if (code == 0) {
			code = 0;
		} else if (code == 1) {
			code = 1;
		} else if (code == 2) {
			code = 4;
		} else if (code == 3) {
			code = 4;
		} else if (code == 4) {
			code = 4;
		} else {
			code = 0;
		}

		if (running.compareAndSet(true, false)) {
			for (final JunkCallback listener : listenerHandlers.keySet()) {
				final Handler handler = listenerHandlers.get(listener);
				if (handler != null) {
					final int scanResult = code;
					handler.post(new Runnable() {
						@Override
						public final void run() {
							if (listener != null) {
								try {
									listener.onFailed(scanResult, message);
								} catch (Exception e) {
									new StringBuilder("exception:").append(e.getMessage());
								}
							}
						}
					});
				}
			}
			resetScan();
		}
		// Runs on every call, whether or not this call won the running flag.
		HandlerUtils.onTaskFinished();
	}

	public final void addScanListener(JunkCallback scanListener) {
		if (scanListener != null) {
			listenerHandlers.put(scanListener, HandlerUtils.getHandler(null));
		}
	}

	public final void startScan(String param) {
		// A call made while a scan is running is ignored.
		if (running.compareAndSet(false, true)) {
			scanTask = new ajs(new ScanTaskListener(this), param);
			scanTask.executeOnExecutor(TaskExecutors.getInstance().executor, new Void[0]);
		}
	}
}
