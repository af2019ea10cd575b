/*
 * Runs on the scanner's handler and reports index and total to the listener's onProgress for one
 * found item. It leaves the listener set, because more items or the final result can follow, and
 * the found item itself travels only as a field.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

final class CommonFileCacheScannerProgressTask implements Runnable {
    CommonFileCacheScannerProgressTask(CommonFileCacheScanner commonfilecachescanner, int i, int j, HSCommonFileCache hscommonfilecache) {
        scanner = commonfilecachescanner;
        index = i;
        total = j;
        cache = hscommonfilecache;
    }

    @Override
    public final void run() {
        if (scanner.listener != null) {
            scanner.listener.onProgress(index, total);
        }
    }

    final CommonFileCacheScanner scanner;
    final int index;
    final int total;
    final HSCommonFileCache cache;
}
