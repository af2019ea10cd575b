/*
 * Provides one background looper shared by the whole process. The holder class creates and starts
 * the thread only when getSharedLooper is first called, because class initialization runs once and
 * lazily. getLooper then waits until the thread's looper exists.
 */
package com.apps.power.clean.security.master;

import android.os.HandlerThread;
import android.os.Looper;

public final class ForegroundReceiverThread extends HandlerThread {

    private ForegroundReceiverThread() {
        super("ForegroundReceiverThread");
    }

    public static Looper getSharedLooper() {
        return LooperHolder.thread.getLooper();
    }

    private static final class LooperHolder {
        private static final ForegroundReceiverThread thread;

        static {
            thread = new ForegroundReceiverThread();
            thread.start();
        }
    }
}
