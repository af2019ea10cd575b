/*
 * Sends one error or cancel result to every registered CleanServiceCallback, each on the Handler
 * stored with it. finish maps the code the same way CleanTaskController does. Only the call that
 * flips running from true to false posts to the callbacks and then runs destroy, while
 * HandlerUtils.recycle runs on every call. cancel, destroy and finish call each other, and the
 * running flag is what stops them from looping.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Handler;

import com.apps.power.clean.security.master.HandlerUtils;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.prs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PathRuleCleaner {
    final Map<CleanServiceCallback, Handler> callbacks = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public prs task;

    final void finish(final int errorCode, final String errorMessage) {
        final int code;
        switch (errorCode) {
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
        }
        // The compare-and-set lets only one caller report, so a second finish, or the nested one
        // reached through destroy, skips straight to recycle.
        if (running.compareAndSet(true, false)) {
            for (final CleanServiceCallback callback : callbacks.keySet()) {
                Handler handler = callbacks.get(callback);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onError(code, errorMessage);
                                } catch (Exception e) {
                                    new StringBuilder("exception:").append(e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            // destroy calls cancel again, which re-enters finish with running already false, then
            // cancels the prs task and empties the callback map.
            destroy();
        }

        HandlerUtils.recycle();
    }

    public final void cancel() {
        finish(1, "Canceled");
        if (task != null) {
            task.cancel(true);
        }
    }

    public final void addCallback(final CleanServiceCallback callback) {
        if (callback != null) {
            new StringBuilder("4444-----:").append(callback);
            // The map is keyed by callback, so adding the same one twice keeps a single entry with
            // the latest handler.
            callbacks.put(callback, HandlerUtils.getHandler((Handler) null));
        }
    }

    public final void destroy() {
        cancel();
        callbacks.clear();
    }
}
