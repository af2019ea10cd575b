package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

/**
 * Progress of a file clean: current files done out of total, the last one cleaned.
 */
public final class CleanProgress {
    public final int current;
    public final int total;
    public final HSCommonFileCache cache;

    public CleanProgress(int current, int total, HSCommonFileCache cache) {
        this.current = current;
        this.total = total;
        this.cache = cache;
    }
}
