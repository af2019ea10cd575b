/*
 * Signal task that parses the string returned by the reflected method zztz with zzcm and copies
 * two of its fields into zztq.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcm;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class ParsedStringSignal extends zzei {
    public ParsedStringSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 3);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        synchronized (zztq) {
            zzcm parsed = new zzcm((String) zztz.invoke(null, new Object[]{zzps.getContext()}));
            // Java monitors are reentrant, so locking zztq again inside the outer block on the
            // same object cannot deadlock.
            synchronized (zztq) {
                zztq.zzdd = parsed.zzri;
                zztq.zzey = parsed.zzrj;
            }
        }
    }
}
