/*
 * Runs cache cleanup off the caller's thread. The first argument list holds HSPathFileCache
 * entries, and each entry's path goes to HandlerUtils.cleanJunk in order, with a CleanProgress
 * posted after each one. The loop stops early once isRunning() turns false, and the entries
 * handled so far are returned.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.AsyncTaskBase;
import com.apps.power.clean.security.master.HandlerUtils;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.ArrayList;
import java.util.List;

public final class CacheCleanTask extends AsyncTaskBase {
    public CacheCleanTask(AsyncTaskBase.TaskListener listener) {
        super(listener);
    }

    @Override
    @SafeVarargs
    protected final Object doInBackground(Object... params) {
        List[] lists = (List[]) params;
        List<HSPathFileCache> paths = new ArrayList<>();
        if (lists != null && lists.length > 0) {
            paths.addAll(lists[0]);
        }

        List result = new ArrayList();
        int total = paths.size();
        int processed = 0;

        for (HSPathFileCache Cache : paths) {
            if (!isRunning()) {
                break;
            }

            HandlerUtils.cleanJunk(Cache.path);
            result.add(Cache);
            // ++processed makes the index one-based, so three entries post 1/3, 2/3 and 3/3.
            postOnProgressUpdated(new CleanProgress[]{new CleanProgress(++processed, total, Cache)});
        }
        return result;
    }
}
