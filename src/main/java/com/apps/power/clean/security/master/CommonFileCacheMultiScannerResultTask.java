/*
 * Delivers the finished scan's rootPath-to-items map to one callback, on that callback's handler
 * thread, through onResult. Every callback receives the same map instance, so changes one callback
 * makes are visible to the others; totalSize is stored alongside it.
 */
package com.apps.power.clean.security.master;

import java.util.Map;

final class CommonFileCacheMultiScannerResultTask implements Runnable {
    CommonFileCacheMultiScannerResultTask(CommonFileCacheMultiScanner commonfilecachemultiscanner, FileCleaner.ScanResultCallback scanresultcallback, Map map, long l) {
        scanner = commonfilecachemultiscanner;
        listener = scanresultcallback;
        results = map;
        totalSize = l;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onResult(results);
        }
    }

    final CommonFileCacheMultiScanner scanner;
    final FileCleaner.ScanResultCallback listener;
    final Map results;
    final long totalSize;
}
