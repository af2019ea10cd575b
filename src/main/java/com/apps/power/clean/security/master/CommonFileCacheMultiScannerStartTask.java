/*
 * Posted once per registered callback, on that callback's handler, when the service reports
 * onScanCompleted while the scanner is running.
 */
package com.apps.power.clean.security.master;

final class CommonFileCacheMultiScannerStartTask implements Runnable {
    CommonFileCacheMultiScannerStartTask(CommonFileCacheMultiScanner commonfilecachemultiscanner, FileCleaner.ScanResultCallback scanresultcallback) {
        scanner = commonfilecachemultiscanner;
        listener = scanresultcallback;
    }

    @Override
    public final void run() {
        // Scan start is not forwarded to result callbacks.
    }

    final CommonFileCacheMultiScanner scanner;
    final FileCleaner.ScanResultCallback listener;
}
