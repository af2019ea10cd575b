package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.List;

final class MemoryScannerSuccessBroadcast implements Runnable {
    final MemoryScanner scanner;
    final List results;
    final long totalSize;

    MemoryScannerSuccessBroadcast(MemoryScanner paramMemoryScanner, List paramList, long paramLong) {
        scanner = paramMemoryScanner;
        results = paramList;
        totalSize = paramLong;
    }

    public void run() {
        // Only the first terminal result flips running, so success and failure can't both be
        // broadcast. Every listener receives the same list instance. The release afterwards makes
        // this scanner unusable for another pass.
        if (scanner.running.compareAndSet(true, false)) {
            int i = scanner.callbacks.beginBroadcast();
            for (int j = 0; j < i; ++j) {
                final Handler localHandler = (Handler) scanner.callbacks.getBroadcastCookie(j);
                if (localHandler != null) {
                    final MemoryCallback scanListener = (MemoryCallback) scanner.callbacks.getBroadcastItem(j);
                    localHandler.post(new Runnable() {
                        public void run() {
                            if (scanListener != null) {
                                try {
                                    scanListener.onSucceeded(results, totalSize);
                                } catch (Exception local1Exception) {
                                    new StringBuilder("exception:").append(local1Exception.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            scanner.callbacks.finishBroadcast();
            scanner.release();
        }
    }
}
