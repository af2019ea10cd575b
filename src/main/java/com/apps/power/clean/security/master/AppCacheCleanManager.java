/*
 * Runs an app cache clean in JunkService over a bound connection and passes each result to every
 * registered listener on the handler it was registered with. startClean binds the service and
 * gives it a callback whose events are posted to the listeners. The running flag allows one clean
 * at a time and lets only one of success, failure or cancel win. Either ending resets the manager,
 * which binds the service again to send cancel and then empties the listener map.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppCacheCleanManager {

	/**
	 * Each listener maps to the handler its callbacks are posted on, and adding the same listener
	 * again replaces its handler.
	 */
	public final Map<CleanListeners.CleanListener, Handler> listenerHandlers = new ConcurrentHashMap<CleanListeners.CleanListener, Handler>();
	JunkCallback serviceCallback;
	public final AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * Cancelling first means listeners still in the map get the Canceled failure before the map is
	 * cleared.
	 */
	public final void resetClean() {
		cancelClean();
		listenerHandlers.clear();
	}

	public final void cancelClean() {
		// When this wins, notifyCleanFinished calls resetClean, which calls this method again. The
		// inner notify finds running false, so the service ends up bound and sent cancel twice.
		notifyCleanFinished(1, "Canceled");
		final ServiceBinder serviceBinder = new ServiceBinder();
		serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceBinder.ServiceCallback() {
			@Override
			public final void onServiceDisconnected() {
				serviceBinder.unbind();
			}

			@Override
			public final void onServiceConnected(IBinder service) {
				try {
					CacheCleanServiceStub.accessor.asInterface(service).cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
				serviceBinder.unbind();
			}
		});
	}

	final void notifyCleanFinished(int code, final String message) {
		// Only the first finisher passes this compare-and-set. Runnables are posted before
		// resetClean clears the map, and each keeps its own listener reference, so clearing the
		// map does not stop delivery.
		if (running.compareAndSet(true, false)) {
			for (final CleanListeners.CleanListener listener : listenerHandlers.keySet()) {
				listenerHandlers.get(listener).post(new Runnable() {
					@Override
					public final void run() {
						if (listener != null) {
							listener.onFailed(code, message);
						}
					}
				});
			}
			resetClean();
		}
	}

	public final void addCleanListener(CleanListeners.CleanListener listener) {
		// Null listeners are skipped, since ConcurrentHashMap rejects null keys.
		if (listener != null) {
			listenerHandlers.put(listener, HandlerUtils.getHandler(null));
		}
	}

	public final void startClean(final boolean runningInLowPriority) {
		// A call made while a clean is running does nothing.
		if (running.compareAndSet(false, true)) {
			final ServiceBinder serviceBinder = new ServiceBinder();
			serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceBinder.ServiceCallback() {
				@Override
				public final void onServiceDisconnected() {
					notifyCleanFinished(5, "Service Disconnected");
					serviceBinder.unbind();
				}

				@Override
				public final void onServiceConnected(final IBinder service) {
					// A cancel between bind and connect leaves running false, so the connection is
					// dropped without starting any work.
					if (!running.get()) {
						serviceBinder.unbind();
						return;
					}

					try {
						serviceCallback = new JunkCallback.Listener() {
							@Override
							public final void onFailed(int code,String message) {
								notifyCleanFinished(code,message);
								serviceBinder.unbind();
							}

							@Override
							public final void onProgressUpdated(final int index, final HSAppJunkCache cache) {
								if (running.get()) {
									for (final CleanListeners.CleanListener listener : listenerHandlers.keySet()) {
										// Only ProgressListener instances receive progress, and
										// other listeners are skipped.
										if (listener != null && listener instanceof CleanListeners.ProgressListener) {
											final Handler handler = listenerHandlers.get(listener);
											if (handler != null) {
												final CleanListeners.ProgressListener progressListener = (CleanListeners.ProgressListener) listener;
												handler.post(new Runnable() {
													@Override
													public final void run() {
														progressListener.onProgressUpdated(index, cache);
													}
												});
											}
										}
									}
								}
							}

							@Override
							public final void onSucceeded(final List<HSAppJunkCache> list, long totalSize) {
								if (running.compareAndSet(true, false)) {
									for (final CleanListeners.CleanListener listener : listenerHandlers.keySet()) {
										final Handler handler = listenerHandlers.get(listener);
										if (handler != null) {
											handler.post(new Runnable() {
												@Override
												public final void run() {
													if (listener != null) {
														listener.onSucceeded(list);
													}
												}
											});
										}
									}
									// resetClean also runs cancelClean, so even after success the
									// service is bound again and sent cancel before the listeners
									// are cleared.
									resetClean();
								}
								serviceBinder.unbind();
							}

							@Override
							public final void onStarted() {
								if (running.get()) {
									for (final CleanListeners.CleanListener listener : listenerHandlers.keySet()) {
										if (listener != null && listener instanceof CleanListeners.ResultListener) {
											final Handler handler = listenerHandlers.get(listener);
											if (handler != null) {
												handler.post(new Runnable() {
													@Override
													public final void run() {
													}
												});
											}
										}
									}
								}
							}
						};
						CacheCleanServiceStub.accessor.asInterface(service)
								.start(runningInLowPriority, serviceCallback, serviceCallback);
					} catch (Exception e) {
						// Any failure to reach or start the service ends the run with code 4 and
						// the exception's message.
						notifyCleanFinished(4, e.getMessage());
						serviceBinder.unbind();
					}
				}
			});
		}
	}
}
