/*
 * Signal task that calls the reflected method zztz with no arguments, parses its string with zzcy,
 * and copies two fields into zztq.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class SecondaryConfigSignal extends zzei {
    public SecondaryConfigSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 51);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // The invoke and the parse also run under the zztq lock, so both fields change in one step
        // for anyone locking zztq.
        synchronized (zztq) {
            zzcy parsed = new zzcy((String) zztz.invoke(null, new Object[0]));
            zztq.zzen = parsed.zzrr;
            zztq.zzeo = parsed.zzrs;
        }
    }
}
