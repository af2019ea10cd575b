/*
 * Connection callback that cleans a given cache list in the service on behalf of one
 * AppCacheCleanTask. On connect it passes the list and a listener to the service's clean. Success,
 * failure, disconnect and exceptions all go through the task's running flag, so only the first of
 * them reaches task.callback, posted on task.handler. After delivery the callback and handler are
 * nulled and the service is unbound.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

public final class CleanServiceCallback implements ServiceBinder.ServiceCallback {

	final AppCacheCleanTask task;
	final ServiceBinder serviceBinder;
	final List caches;

	public CleanServiceCallback(AppCacheCleanTask task, ServiceBinder serviceBinder,final List caches) {
		this.task = task;
		this.serviceBinder = serviceBinder;
		this.caches = caches;
	}

	@Override
	public final void onServiceDisconnected() {
		// Code 5 reaches the callback only if the task was still running, but the unbind happens
		// either way.
		if (task.running.compareAndSet(true, false)) {
			task.handler.post(new Runnable() {
				@Override
				public final void run() {
					if (task.callback != null) {
						task.callback.onFailed(5, "Service Disconnected");
						task.handler = null;
						task.callback = null;
					}
				}
			});
		}
		serviceBinder.unbind();
	}

	@Override
	public final void onServiceConnected(final IBinder service) {
		// A task stopped before the connection arrives gets no clean call.
		if (!task.running.get()) {
			serviceBinder.unbind();
			return;
		}

		try {
			final CleanCallback.Listener listener = new CleanCallback.Listener() {
				@Override
				public final void onFailed(final int code, final String message) {
					// Only the first terminal event wins the flag, and later failures just unbind.
					if (task.running.compareAndSet(true, false)) {
						task.handler.post(new Runnable() {
							@Override
							public final void run() {
								if (task.callback != null) {
									task.callback.onFailed(code, message);
									task.handler = null;
									task.callback = null;
								}
							}
						});
					}
					serviceBinder.unbind();
				}

				@Override
				public final void onProgressUpdated(final int index, final int total, final HSAppJunkCache cache) {
					if (task.running.get()) {
						task.handler.post(new Runnable() {
							@Override
							public final void run() {
							}
						});
					}
				}

				@Override
				public final void onStarted() {
					if (task.running.get()) {
						task.handler.post(new Runnable() {
							@Override
							public final void run() {
							}
						});
					}
				}

				@Override
				public final void onSucceeded(final List<HSAppJunkCache> list, long totalSize) {
					// Success competes for the same flag, so a disconnect or failure that was
					// already reported suppresses it.
					if (task.running.compareAndSet(true, false)) {
						task.handler.post(new Runnable() {
							@Override
							public final void run() {
								if (task.callback != null) {
									task.callback.onSucceeded(list);
									task.handler = null;
									task.callback = null;
								}
							}
						});
					}
					serviceBinder.unbind();
				}
			};
			CacheCleanServiceStub.accessor.asInterface(service).clean(caches, listener);
		} catch (Exception e) {
			// A failed service lookup or clean call ends the task with code 4 and the exception's
			// message.
			if (task.running.compareAndSet(true, false)) {
				task.handler.post(new Runnable() {
					@Override
					public final void run() {
						if (task.callback != null) {
							task.callback.onFailed(4, e.getMessage());
							task.handler = null;
							task.callback = null;
						}
					}
				});
			}
			serviceBinder.unbind();

		}
	}
}
