/*
 * Carries one cleaned item to the cleaner's listener on the handler's thread as onFileFound(index,
 * total, cache). Unlike the finish and error paths it leaves listener and handler set, because
 * more items can follow, and it swallows any exception the listener throws.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

final class CommonFileCacheCleanerProgressTask implements Runnable {
    CommonFileCacheCleanerProgressTask(CommonFileCacheCleaner commonfilecachecleaner, int i, int j, HSCommonFileCache hscommonfilecache) {
        cleaner = commonfilecachecleaner;
        index = i;
        total = j;
        cache = hscommonfilecache;
    }

    @Override
    public final void run() {
        if (cleaner.listener != null) {
            try {
                cleaner.listener.onFileFound(index, total, cache);
            } catch (Exception exception) {
                (new StringBuilder("exception:")).append(exception.getMessage());
            }
        }
    }

    final CommonFileCacheCleaner cleaner;
    final int index;
    final int total;
    final HSCommonFileCache cache;
}
