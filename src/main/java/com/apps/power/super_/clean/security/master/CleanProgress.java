/*
 * Holds one progress step from cache cleaning: the one-based count of entries done, the total, and
 * the entry just cleaned.
 */
package com.apps.power.super_.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

public final class CleanProgress {
    public int index;
    public int total;
    public HSPathFileCache cache;

    public CleanProgress(int index, int total, HSPathFileCache Cache) {
        this.index = index;
        this.total = total;
        this.cache = Cache;
    }
}
