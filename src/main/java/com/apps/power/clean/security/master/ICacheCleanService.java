package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * The calls of JunkService. The binder is used in the service's own process (asInterface gives
 * the local object).
 */
public interface ICacheCleanService extends IInterface {
    String DESCRIPTOR = "com.tormerio.device.clean.junk.service.ICacheCleanService";

    /** Scans the folders (shared storage when none) for junk files; limit &gt; 0 caps the count. */
    void scan(boolean force, List paths, long limit, CommonFileCacheScanListener listener);

    default void scan(List paths, CommonFileCacheScanListener listener) {
        scan(false, paths, 0, listener);
    }

    void cancelScan();

    /** Empties the external cache folders of the listed apps. */
    void startExternalClean(List<HSAppSysCache> list, ExternalCacheListener listener);

    /** Measures and frees the caches of the installed apps that pass the filter. */
    void startInternalClean(boolean sensitive, HSAppFilter filter, ExternalCacheListener listener);

    /** Asks the system to free every app's internal cache. */
    void cleanInternalCache(InternalCacheCleanListener listener);

    void cancelClean();

    /** Scans the app junk (residual folders of removed apps) and deletes it. */
    void start(boolean lowPriority, JunkCallback scanCallback, JunkCallback cleanCallback);

    /** Deletes the given app junk. */
    void clean(List<HSAppJunkCache> caches, CleanCallback listener);

    void cancel();

    abstract class Stub extends Binder implements ICacheCleanService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICacheCleanService asInterface(IBinder binder) {
            return binder == null ? null : (ICacheCleanService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
