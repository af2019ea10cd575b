/*
 * Posted when the service reports onScanCompleted while running, it calls the listener's onStart
 * on the handler's thread and leaves the listener set for later events.
 */
package com.apps.power.clean.security.master;

final class CommonFileCacheScannerStartTask implements Runnable {
    CommonFileCacheScannerStartTask(CommonFileCacheScanner commonfilecachescanner) {
        scanner = commonfilecachescanner;
    }

    @Override
    public final void run() {
        if (scanner.listener != null) {
            scanner.listener.onStart();
        }
    }

    final CommonFileCacheScanner scanner;
}
