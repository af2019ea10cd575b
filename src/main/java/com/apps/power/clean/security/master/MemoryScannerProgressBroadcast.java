package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;

final class MemoryScannerProgressBroadcast implements Runnable {
    final MemoryScanner scanner;
    final int processed;
    final int total;
    final HSAppMemory memory;

    MemoryScannerProgressBroadcast(MemoryScanner paramMemoryScanner, int paramInt1, int paramInt2, HSAppMemory paramHSAppMemory) {
        scanner = paramMemoryScanner;
        processed = paramInt1;
        total = paramInt2;
        memory = paramHSAppMemory;
    }

    /**
     * Progress is forwarded only while the scan is running, so a progress post queued behind the
     * final result is dropped. `total` counts every task, and `processed` includes null results.
     */
    public void run() {
        if (scanner.running.get()) {
            int i = scanner.callbacks.beginBroadcast();
            for (int j = 0; j < i; ++j) {
                final Handler localHandler = (Handler) scanner.callbacks.getBroadcastCookie(j);
                if (localHandler != null) {
                    final MemoryCallback scanListener = (MemoryCallback) scanner.callbacks.getBroadcastItem(j);
                    localHandler.post(new Runnable() {
                        public void run() {
                            if (scanListener != null) {
                                try {
                                    scanListener.onProgress(processed, total, memory);
                                } catch (Exception local1Exception) {
                                    new StringBuilder("exception:").append(local1Exception.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            scanner.callbacks.finishBroadcast();
        }
    }
}
