/*
 * Signal task that stores the Boolean from the reflected method zztz into zztq.zzem as 1 or 0.
 */
package com.apps.power.clean.security.master;

import android.provider.Settings;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class LimitAdTrackingSignal extends zzei {
    public LimitAdTrackingSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 49);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // 2 stays in place when no value is obtained.
        zztq.zzem = 2;
        try {
            zztq.zzem = (((Boolean) zztz.invoke(null, new Object[]{zzps.getContext()})).booleanValue() ? 1 : 0);
        } catch (InvocationTargetException e) {
            // Only a SettingNotFoundException thrown inside the invoked method is absorbed,
            // leaving zzem at 2; any other target exception is rethrown to the caller.
            if (!(e.getTargetException() instanceof Settings.SettingNotFoundException)) {
                throw e;
            }
        }
    }
}
