package com.apps.power.clean.security.master;

import java.io.File;

/**
 * The updated app junk rule data (the pair "aj" and "ad" kept in the app's files), which the app
 * junk scan prefers to the copies bundled in the assets.
 */
public final class CacheFiles {
    private static final CacheFiles INSTANCE = new CacheFiles();

    private CacheFiles() {
    }

    public static CacheFiles getInstance() {
        return INSTANCE;
    }

    public static File getCacheFile() {
        return new File(new File(AppContext.getContext().getFilesDir(), "junk_rule"), "aj");
    }

    public static File getNodeCacheFile() {
        return new File(new File(AppContext.getContext().getFilesDir(), "junk_rule"), "ad");
    }

    /** True when both updated files are there and not empty. */
    public boolean isAvailable() {
        return getCacheFile().length() > 0 && getNodeCacheFile().length() > 0;
    }
}
