/*
 * Signal task that stores the Boolean returned by the reflected method zztz into zztq.zzel as 1 or
 * 0.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class BooleanFlagSignal extends zzei {
    public BooleanFlagSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 48);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // Preset before the call, so if invoke throws, zzel stays 2 rather than keeping an older
        // result.
        zztq.zzel = 2;
        boolean booleanValue = ((Boolean) zztz.invoke(null, new Object[]{zzps.getContext()})).booleanValue();
        synchronized (zztq) {
            if (booleanValue) {
                zztq.zzel = 1;
            } else {
                zztq.zzel = 0;
            }
        }
    }
}
