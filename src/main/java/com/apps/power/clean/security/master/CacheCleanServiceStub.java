package com.apps.power.clean.security.master;

import android.os.IBinder;

/**
 * Turns the binder of JunkService into its interface.
 */
public final class CacheCleanServiceStub {
    public static final CacheCleanServiceStub accessor = new CacheCleanServiceStub();

    private CacheCleanServiceStub() {
    }

    public ICacheCleanService toService(IBinder binder) {
        return ICacheCleanService.Stub.asInterface(binder);
    }

    public ICacheCleanService asInterface(IBinder binder) {
        return ICacheCleanService.Stub.asInterface(binder);
    }
}
