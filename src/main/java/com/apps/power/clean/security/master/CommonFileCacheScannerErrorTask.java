/*
 * Runs on the scanner's handler and passes the error code and message to the listener's onError.
 * Clearing handler and listener afterwards makes the error final, so runnables still queued find
 * no listener.
 */
package com.apps.power.clean.security.master;

final class CommonFileCacheScannerErrorTask implements Runnable {
    CommonFileCacheScannerErrorTask(CommonFileCacheScanner commonfilecachescanner, int i, String s) {
        scanner = commonfilecachescanner;
        errCode = i;
        errMsg = s;
    }

    @Override
    public final void run() {
        if (scanner.listener != null) {
            scanner.listener.onError(errCode, errMsg);
            scanner.handler = null;
            scanner.listener = null;
        }
    }

    final CommonFileCacheScanner scanner;
    final int errCode;
    final String errMsg;
}
