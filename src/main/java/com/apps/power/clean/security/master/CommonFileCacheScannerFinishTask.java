/*
 * Runs on the scanner's handler to tell the listener the scan finished, then clears handler and
 * listener so that queued runnables find no listener. If the error task already ran, listener is
 * null and nothing happens.
 */
package com.apps.power.clean.security.master;

import java.util.List;

final class CommonFileCacheScannerFinishTask implements Runnable {
    CommonFileCacheScannerFinishTask(CommonFileCacheScanner commonfilecachescanner, List list, long l) {
        scanner = commonfilecachescanner;
        results = list;
        totalSize = l;
    }

    @Override
    public final void run() {
        if (scanner.listener != null) {
            scanner.listener.onFinished();
            scanner.handler = null;
            scanner.listener = null;
        }
    }

    final CommonFileCacheScanner scanner;
    final List results;
    final long totalSize;
}
