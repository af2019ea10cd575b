/*
 * Holds one progress event (index, total and the found item) for one callback; notifyProgress
 * posts one of these per registered callback on that callback's handler, and run leaves every
 * field unread.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

final class CommonFileCacheMultiScannerProgressTask implements Runnable {
    CommonFileCacheMultiScannerProgressTask(CommonFileCacheMultiScanner commonfilecachemultiscanner, FileCleaner.ScanResultCallback scanresultcallback, int i, int j, HSCommonFileCache hscommonfilecache) {
        scanner = commonfilecachemultiscanner;
        listener = scanresultcallback;
        index = i;
        total = j;
        cache = hscommonfilecache;
    }

    @Override
    public final void run() {
        // Progress is not forwarded to result callbacks.
    }

    final CommonFileCacheMultiScanner scanner;
    final FileCleaner.ScanResultCallback listener;
    final int index;
    final int total;
    final HSCommonFileCache cache;
}
