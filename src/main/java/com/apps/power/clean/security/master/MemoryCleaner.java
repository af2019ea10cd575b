/*
 * Holds the state of one memory-clean run (pending tasks, the app memories found, a running flag,
 * a callback and the handler it is called on) and ends that run through finish. finish maps the
 * result code, clears the running flag once, and posts a single onFailed report to the callback on
 * the handler's thread.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MemoryCleaner {
    /** The boost engine and its listener, under the names some callers use. */
    public static final class CleanManager extends MemoryCleanManager.Holder {
    }

    public static final class CleanerHolder extends MemoryCleanManager.Holder {
    }

    public interface CleanListener extends MemoryCallback {
    }

    public final List<AsyncTaskBase> tasks = new CopyOnWriteArrayList<>();
    public Handler handler;
    public final List<HSAppMemory> memories = new ArrayList<>();
    /**
     * Guards finish: only the call that flips it from true to false posts a report, so a run
     * reports at most once.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public MemoryCallback callback;

    /**
     * Codes 0, 1 and 2 pass through, 3 and 4 both become 4, and anything else becomes 0; for
     * example finish(3, "x") delivers onFailed(4, "x").
     */
    public final void finish(final int resultCode, final String result) {
        final int code;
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
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(code, result);
                            // Callback and handler are dropped only after onFailed returns
                            // normally; if it throws, both stay set.
                            callback = null;
                            handler = null;
                        } catch (Exception e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }
                    }
                }
            });
        }
    }
}
