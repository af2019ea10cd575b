/*
 * State for one external clean run: a running flag that starts false, plus the listener and
 * handler that receive its results.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExternalCacheTask {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public CacheCleanManager.ItemCleanListener listener;
    public Handler handler;
}
