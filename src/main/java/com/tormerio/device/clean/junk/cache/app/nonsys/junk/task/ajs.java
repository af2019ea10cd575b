package com.tormerio.device.clean.junk.cache.app.nonsys.junk.task;

import android.text.TextUtils;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AsyncTaskBase;
import com.apps.power.clean.security.master.CacheFiles;
import com.apps.power.clean.security.master.DebugUtils;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.util.SUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Class and native method names are bound by the "jdc" native library.
public class ajs extends AsyncTaskBase<Void, ajsp, List<HSAppJunkCache>> {
    static {
        // If the library fails to load, debug builds fail fast. Release builds log and continue,
        // so later native calls throw UnsatisfiedLinkError, which doInBackground catches as an
        // Error.
        try {
            System.loadLibrary("jdc");
        } catch (UnsatisfiedLinkError e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }
    
    private String specificAppJunkCacheDataPath;

    public ajs(AsyncTaskBase.TaskListener<ajsp, List<HSAppJunkCache>> listener, String junkCacheDataPath) {
        super(listener);
        specificAppJunkCacheDataPath = junkCacheDataPath;
    }

    /**
     * Never returns null; every failure path yields an empty list.
     */
    @Override
    protected List<HSAppJunkCache> doInBackground(Void... params) {
        List<HSAppJunkCache> result = null;
        // Without storage permission nothing is read and the result is empty.
        if (!SUtils.isStoragePermissionGranted(AppContext.getContext())) {
            return new ArrayList<HSAppJunkCache>();
        }
        // A specific data path uses the single-file native call. Otherwise the cached file pair is
        // tried first, with the bundled assets "aj" and "ad" as the fallback.
        if (!TextUtils.isEmpty(specificAppJunkCacheDataPath)) {
            File file = new File(specificAppJunkCacheDataPath);
            // A missing specific file yields an empty list and does not fall back to the assets.
            if (!file.exists()) {
                return new ArrayList<HSAppJunkCache>();
            }
            try {
                result = b(SUtils.readBytes(file), SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH);
                if (result == null) {
                    result = new ArrayList<HSAppJunkCache>();
                }
            } catch (Exception e) {
                // Debug builds rethrow to surface failures; release builds log and return an empty
                // list.
                if (DebugUtils.isDebug()) {
                    throw e;
                }
                e.printStackTrace();
                result = new ArrayList<HSAppJunkCache>();
            } catch (Error e) {
                if (DebugUtils.isDebug()) {
                    throw e;
                }
                e.printStackTrace();
                result = new ArrayList<HSAppJunkCache>();
            }
        } else {
            File cachePath = CacheFiles.getCacheFile();
            File nodeCachePath = CacheFiles.getNodeCacheFile();
            // The cached pair is read only when CacheFiles reports it available and both files
            // exist.
            if (CacheFiles.getInstance().isAvailable() && cachePath.exists() && nodeCachePath.exists()) {
                try {
                    result = a(SUtils.readBytes(cachePath), SUtils.readBytes(nodeCachePath),
                            SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH);
                } catch (Exception e) {
                    if (DebugUtils.isDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                } catch (Error e) {
                    if (DebugUtils.isDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
                // A null or failed result from the cached files falls through to the bundled
                // assets.
                if (result != null) {
                    return result;
                }
            }
            try {
                result = a(SUtils.readAssetBytes(AppContext.getContext(), "aj"),
                        SUtils.readAssetBytes(AppContext.getContext(), "ad"), SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    throw e;
                }
                e.printStackTrace();
            } catch (Error e) {
                if (DebugUtils.isDebug()) {
                    throw e;
                }
                e.printStackTrace();
            }
            if (result == null) {
                result = new ArrayList<HSAppJunkCache>();
            }
        }
        return result;
    }
    
    /**
     * Wraps the index and item into one progress value and hands it on through
     * postOnProgressUpdated.
     */
    public void onProgressUpdated(int index, HSAppJunkCache cache) {
        postOnProgressUpdated(new ajsp[] { new ajsp(index, cache) });
    }

    public native List<HSAppJunkCache> a(byte[] cacheData, byte[] nodeCacheData, String storagePath);

    public native List<HSAppJunkCache> b(byte[] cacheData, String storagePath);
}
