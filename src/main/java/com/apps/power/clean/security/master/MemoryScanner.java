/*
 * Tracks one memory scan: its background tasks, a running flag, and listeners kept in a
 * RemoteCallbackList, each with its own handler. Ending the scan goes through broadcastResult,
 * which on the scanner's handler clears the running flag once, maps the result code, and posts
 * onFailed to each listener on that listener's handler, then calls release. release runs cancel,
 * which broadcasts a "Canceled" result and cancels every task, and then kills the callback list,
 * after which it takes no new registrations.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.RemoteCallbackList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MemoryScanner {
    public final List<AsyncTaskBase> tasks = new CopyOnWriteArrayList<>();
    public Handler handler;
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Each listener is stored with a handler as its cookie; broadcastResult reads the cookie back
     * to pick the thread for that listener.
     */
    RemoteCallbackList<MemoryCallback> callbacks = new RemoteCallbackList<>();

    /**
     * The cancel report is only posted, so it runs after the loop below has already called cancel
     * on each task.
     */
    public void cancel() {
        broadcastResult(1, "Canceled");
        for (AsyncTaskBase task : tasks) {
            if (task != null) {
                try {
                    task.cancel(true);
                } catch (Exception e) {
                    new StringBuilder("err:").append(e.getMessage());
                    // In debug builds a failure to cancel is rethrown; otherwise it is dropped and
                    // the loop goes on to the next task.
                    if (DebugUtils.isDebug()) {
                        throw e;
                    }
                }
            }
        }
        // Cleared after cancelling so a later cancel does not cancel the same tasks again.
        tasks.clear();
    }

    void broadcastResult(final int resultCode, final String result) {
        handler.post(new Runnable() {
            public void run() {
                // Only the first posted result after a run starts gets through; later ones,
                // including the one that release triggers through cancel, find the flag false and
                // do nothing.
                if (running.compareAndSet(true, false)) {
                    int code;
                    // Same mapping as the cleaner: 0, 1 and 2 stay, 3 and 4 become 4, others
                    // become 0.
                    switch (resultCode) {
                        case 0:
                            code = 0;
                            break;
                        case 1:
                            code = 1;
                            break;
                        case 2:
                            code = 2;
                            break;
                        case 3:
                        case 4:
                            code = 4;
                            break;
                        default:
                            code = 0;
                            break;
                    }
                    // Items and cookies are read by index only between this call and
                    // finishBroadcast below.
                    int i = callbacks.beginBroadcast();
                    for (int j = 0; j < i; ++j) {
                        final Handler localHandler = (Handler) MemoryScanner.this.callbacks.getBroadcastCookie(j);
                        // Listeners whose cookie is null get no report.
                        if (localHandler != null) {
                            final MemoryCallback scanListener = (MemoryCallback) callbacks.getBroadcastItem(j);
                            final int localResultCode = code;
                            localHandler.post(new Runnable() {
                                public void run() {
                                    if (scanListener != null) {
                                        try {
                                            scanListener.onFailed(localResultCode, result);
                                        } catch (Exception local1Exception) {
                                            new StringBuilder("exception:").append(local1Exception.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                    callbacks.finishBroadcast();
                    // Runs after finishBroadcast, since release kills the list.
                    release();
                }
            }
        });
        HandlerUtils.recycle();
    }
    public void register(final MemoryCallback scanListener) {
        if (scanListener != null) {
            // Null listeners are ignored; each other listener gets a handler from HandlerUtils as
            // its cookie.
            callbacks.register(scanListener, HandlerUtils.createHandler(null));
        }
    }

    public void release() {
        cancel();
        callbacks.kill();
    }
}
