package com.tormerio.device.clean.junk.cache.app.nonsys.junk.task;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

/**
 * Progress of the app junk scan (ajs): how many entries are done and the one just found.
 */
public class ajsp {
    public final int processedCount;
    public final HSAppJunkCache appJunkCache;

    public ajsp(int processedCount, HSAppJunkCache appJunkCache) {
        this.processedCount = processedCount;
        this.appJunkCache = appJunkCache;
    }
}
