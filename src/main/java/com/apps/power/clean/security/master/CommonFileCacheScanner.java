/*
 * Holds the state of a single-listener scan: the listener, its handler and a running flag.
 * notifyError posts an ErrorTask only when it flips running from true to false, so it fires at
 * most once per run.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CommonFileCacheScanner {
    public FileCleaner.CleanListener listener;
    public Handler handler;

    public final AtomicBoolean running = new AtomicBoolean(false);

    static void notifyError(CommonFileCacheScanner scanner, int errCode, String errMsg) {
        if (scanner.running.compareAndSet(true, false)) {
            scanner.handler.post(new CommonFileCacheScannerErrorTask(scanner, errCode, errMsg));
        }
    }
}
