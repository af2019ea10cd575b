package com.tormerio.device.clean.junk.cache.nonapp.pathrule.task;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Progress of the path rule clean (prs): how many caches are deleted and the one just deleted.
 */
public class prsp {
    public final int processedCount;
    public final HSPathFileCache pathFileCache;

    public prsp(int processedCount, HSPathFileCache pathFileCache) {
        this.processedCount = processedCount;
        this.pathFileCache = pathFileCache;
    }
}
