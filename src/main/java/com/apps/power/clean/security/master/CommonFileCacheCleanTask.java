/*
 * Deletes a batch of cached files on a background task and reports one progress event per file.
 * doInBackground passes the task's arguments to cleanFiles, which walks the first list, deletes
 * each path through HandlerUtils and posts a CleanProgress after each item.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CommonFileCacheCleanTask extends AsyncTaskBase {

    public CommonFileCacheCleanTask(AsyncTaskBase.TaskListener tasklistener) {
        super(tasklistener);
    }

    private List<HSCommonFileCache> cleanFiles(List alist[]) {
        List list = new ArrayList();
        // Only the first list is read, so a null or empty array gives no deletes and an empty
        // result.
        if (alist != null && alist.length > 0) {
            list.addAll(alist[0]);
        }
        List list1 = new ArrayList();
        int i = list.size();
        int j = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            HSCommonFileCache hscommonfilecache = (HSCommonFileCache) iterator.next();
            try {
                HandlerUtils.deleteFile(hscommonfilecache.path);
            } catch (Exception exception) {
                // In debug mode a failed delete is rethrown and ends the loop; otherwise the
                // failure is printed and the item still goes into the result and gets a progress
                // event.
                if (DebugUtils.isDebugMode()) {
                    throw exception;
                }
                exception.printStackTrace();
            }
            list1.add(hscommonfilecache);
            // The counter is 1-based, so three items post (1,3), (2,3), (3,3).
            int k = j + 1;
            postOnProgressUpdated(new CleanProgress[]{
                    new CleanProgress(k, i, hscommonfilecache)
            });
            j = k;
        }

        return list1;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return cleanFiles((List[]) aobj);
    }
}
