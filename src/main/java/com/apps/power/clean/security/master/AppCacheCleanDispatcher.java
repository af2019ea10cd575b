/*
 * Turns a failure code from the clean task into a listener code and delivers it once to the
 * registered callback on its handler. The running flag gates that delivery and is shared with
 * CleanTaskListener.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppCacheCleanDispatcher {
	public final AtomicBoolean running = new AtomicBoolean(false);
	public Handler handler;
	public CleanCallback callback;
	public AppCacheCleaner task;

	public final void dispatchResult(int systemResultCode, final String message) {
		// Codes 3 and 4 keep this default of 4, codes 0 to 2 pass through unchanged, and any other
		// value becomes 0, so 3 gives 4 and 7 gives 0.
		int resultCode = 0x4;
		switch (systemResultCode) {
		case 0:
			resultCode = 0x0;
			break;
		case 1:
			resultCode = 0x1;
			break;
		case 2:
			resultCode = 0x2;
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			resultCode = 0x0;
			break;
		}

		if (this.running.compareAndSet(true, false)) {
			final int code = resultCode;
			this.handler.post(new Runnable() {
				@Override
				public final void run() {
					if (callback != null) {
						try {
							callback.onFailed(code, message);
							callback = null;
							handler = null;
						} catch (Exception e) {
							new StringBuilder("exception:").append(e.getMessage());
						}
					}
				}
			});
		}
	}
}
