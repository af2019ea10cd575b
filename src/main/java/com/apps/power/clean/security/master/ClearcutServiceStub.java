/*
 * Service-side base for IClearcut, plus asInterface to get a ClearcutService from a binder.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzek;

public abstract class ClearcutServiceStub extends zzek implements ClearcutService {
    public static ClearcutService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder in the same process returns its local object directly; any other binder is
        // wrapped in ClearcutServiceProxy. A null binder returns null.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
        if (queryLocalInterface instanceof ClearcutService) {
            return (ClearcutService) queryLocalInterface;
        }
        return new ClearcutServiceProxy(binder);
    }

    protected ClearcutServiceStub() {
        super("com.google.android.gms.ads.clearcut.IClearcut");
    }
}
