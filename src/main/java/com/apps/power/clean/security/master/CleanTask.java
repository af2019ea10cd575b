package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of one internal cache clean; only errors reach the listener.
 */
public final class CleanTask {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public CacheCleanManager.CleanCallback listener;
    public Handler handler;
}
