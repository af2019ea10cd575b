/*
 * Holds the running flag, result callback and posting handler that CleanServiceCallback reads and
 * clears for one clean request.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppCacheCleanTask {
	public final AtomicBoolean running = new AtomicBoolean(false);
	public CleanListeners.ResultListener callback;
	public Handler handler;
}
