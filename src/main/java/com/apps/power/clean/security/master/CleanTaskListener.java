/*
 * Receives AppCacheCleaner events and forwards them to the dispatcher's callback on its handler,
 * adding up cleaned sizes as it goes. Start and progress events are forwarded while the
 * dispatcher's running flag is set. Success wins that flag once, and failure goes through
 * dispatchResult, which competes for the same flag.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

public final class CleanTaskListener implements AsyncTaskBase.TaskListener {
	/**
	 * Sum of the sizes of every cache reported in progress, including caches whose clean failed,
	 * since the cleaner reports those as well.
	 */
	private long totalSize;
	private int index;
	final AppCacheCleanDispatcher dispatcher;

	public CleanTaskListener(final AppCacheCleanDispatcher dispatcher) {
		this.dispatcher = dispatcher;

		totalSize = 0;
		index = 0;
	}

	@Override
	public final void onStarted() {
		if (dispatcher.running.get()) {
			dispatcher.handler.post(new Runnable() {
				@Override
				public final void run() {
					if (dispatcher.callback != null) {
						try {
							dispatcher.callback.onStarted();
						} catch (Exception e) {
							new StringBuilder("exception:").append(e.getMessage());
						}
					}
				}
			});
		}
	}

	@Override
	public final void onFailed(int systemResultCode, Exception exception) {
		dispatcher.dispatchResult(systemResultCode, exception.getMessage());
	}

	@Override
	public final void onSucceeded(Object result) {
		final List<HSAppJunkCache> caches = (List<HSAppJunkCache>) result;
		// Captured here so the posted runnable reports the total as it stood at success.
		final long total = totalSize;
		if (dispatcher.running.compareAndSet(true, false)) {
			dispatcher.handler.post(new Runnable() {
				@Override
				public final void run() {
					if (dispatcher.callback != null) {
						try {
							dispatcher.callback.onSucceeded(caches, total);
							// These fields are cleared only after onSucceeded returns normally, so
							// an exception leaves them set.
							dispatcher.handler = null;
							dispatcher.callback = null;
						} catch (Exception e) {
							new StringBuilder("exception:").append(e.getMessage());
						}
					}
				}
			});
		}
	}

	@Override
	public final void onProgressUpdated(Object result) {
		final AppCacheCleanProgress cleanProgress = (AppCacheCleanProgress) result;
		final HSAppJunkCache cache = cleanProgress.appJunkCache;
		// For example, sizes 100 then 50 make totalSize 100 and then 150, and success reports 150.
		totalSize += cache.getSize();
		index = cleanProgress.index;
		final int index = this.index;
		final int total = cleanProgress.total;
		if (dispatcher.running.get()) {
			dispatcher.handler.post(new Runnable() {
				@Override
				public final void run() {
					if (dispatcher.callback != null) {
						try {
							dispatcher.callback.onProgressUpdated(index, total, cache);
						} catch (Exception e) {
							new StringBuilder("exception:").append(e.getMessage());
						}
					}
				}
			});
		}
		new StringBuilder("AppJunk Clean: ").append(this.index).append("/").append(cleanProgress.total).append(" pkg:")
				.append(cache.getPackageName()).append(" size:").append(totalSize);
	}
}
