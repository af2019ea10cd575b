package com.tormerio.device.clean.junk.cache.nonapp.pathrule.task;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AsyncTaskBase;
import com.apps.power.clean.security.master.HandlerUtils;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.service.JunkService;
import com.tormerio.device.clean.junk.util.SUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The path rule clean: empties the junk folders in shared storage that the rules name, reporting
 * each one, and returns the caches deleted.
 */
public class prs extends AsyncTaskBase<Void, prsp, List<HSPathFileCache>> {
    /** Rule name and the folder under shared storage that it names. */
    static final String[][] RULES = {
            {"Thumbnails", "DCIM/.thumbnails"},
            {"Thumbnails", "Pictures/.thumbnails"},
            {"Thumbnails", "Movies/.thumbnails"},
            {"Lost files", "LOST.DIR"},
    };

    public prs(AsyncTaskBase.TaskListener<prsp, List<HSPathFileCache>> listener) {
        super(listener);
    }

    @Override
    protected List<HSPathFileCache> doInBackground(Void... params) {
        List<HSPathFileCache> removed = new ArrayList<>();
        // Without storage permission nothing is touched and the result is empty.
        if (!SUtils.isStoragePermissionGranted(AppContext.getContext())) {
            return removed;
        }
        for (String[] rule : RULES) {
            if (!isRunning()) {
                break;
            }
            File file = new File(SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH, rule[1]);
            long size = JunkService.sizeOf(file);
            if (size <= 0) {
                continue;
            }
            HSPathFileCache cache = new HSPathFileCache(file, rule[0], size);
            HandlerUtils.cleanJunk(cache.path);
            removed.add(cache);
            postOnProgressUpdated(new prsp[]{new prsp(removed.size(), cache)});
        }
        return removed;
    }
}
