/*
 * Signal task that copies three ints from the reflected method zztz into zztq.zzdf, zzdg and zzex.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class DisplayMetricsSignal extends zzei {
    public DisplayMetricsSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 5);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // These -1 presets remain if invoke throws before the results are stored.
        zztq.zzdf = -1;
        zztq.zzdg = -1;
        int[] values = (int[]) zztz.invoke(null, new Object[]{zzps.getContext()});
        synchronized (zztq) {
            zztq.zzdf = (long) values[0];
            zztq.zzdg = (long) values[1];
            // Integer.MIN_VALUE in the third slot means no value, and zzex then keeps whatever it
            // held. The array needs at least three elements.
            if (values[2] != Integer.MIN_VALUE) {
                zztq.zzex = (long) values[2];
            }
        }
    }
}
