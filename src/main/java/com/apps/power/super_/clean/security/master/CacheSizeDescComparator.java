package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.HandlerUtils;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.Comparator;

// Orders caches by size, largest first.
final class CacheSizeDescComparator implements Comparator<HSPathFileCache> {
    final PathRuleCleanerTaskListener outer;

    CacheSizeDescComparator(PathRuleCleanerTaskListener listener) {
        this.outer = listener;
    }

    @Override
    public final int compare(HSPathFileCache first, HSPathFileCache second) {
        // Swapping the arguments is what makes the order descending; keep them in this order.
        return HandlerUtils.compareSizes(second.size, first.size);
    }
}
