/*
 * Ends a cleaning run at most once and reports the outcome on a Handler. finish maps its input
 * code, and only the call that flips running from true to false posts listener.onError. The
 * listener and handler are cleared only after onError returns without throwing.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CleanTaskController {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public CacheCleanTask task;
    public Handler handler;
    public CleanServiceListener listener;

    public final void finish(final int code, final String message) {
        final int resultCode;

        // Codes 0, 1 and 2 pass through unchanged, 3 and 4 both become 4, and any other value
        // becomes 0, so finish(7, m) reports 0.
        switch(code) {
            case 0:
                resultCode = 0;
                break;
            case 1:
                resultCode = 1;
                break;
            case 2:
                resultCode = 2;
                break;
            case 3:
            case 4:
                resultCode = 4;
                break;
            default:
                resultCode = 0;
        }

        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        try {
                            listener.onError(resultCode, message);
                            handler = null;
                            listener = null;
                        } catch (Exception e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }

                    }
                }
            });
        }

    }
}
