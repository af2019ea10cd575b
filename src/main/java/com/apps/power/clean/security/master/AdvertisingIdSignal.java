/*
 * Signal task that fills the shared zztq object with an advertising identifier, either through
 * AdvertisingIdClient or through the reflected method zztz. zzar, run by the zzei base, picks the
 * route from zzps.zzaf(). zzat skips the base when zzps is not initialized, and then loads
 * directly only if zzaf() holds.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzdg;
import com.google.android.gms.internal.ads.zzei;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class AdvertisingIdSignal extends zzei {
    public AdvertisingIdSignal(zzcz environment, String className, String methodName, zzba signals, int i) {
        super(environment, className, methodName, signals, i, 24);
    }

    /**
     * Leaves zztq untouched when no client is available, when the id maps to null, or when getInfo
     * throws IOException. Otherwise it writes the three fields under one lock, so readers locking
     * zztq see them together.
     */
    private final void loadAdvertisingId() {
        String advertisingId;
        AdvertisingIdClient client = zzps.zzan();
        if (client != null) {
            try {
                AdvertisingIdClient.Info info = client.getInfo();
                advertisingId = zzdg.zzn(info.getId());
                if (advertisingId != null) {
                    synchronized (zztq) {
                        zztq.zzfi = advertisingId;
                        zztq.zzfk = info.isLimitAdTrackingEnabled();
                        zztq.zzfj = 5;
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final Object call() {
        return zzat();
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        if (zzps.zzaf()) {
            loadAdvertisingId();
            return;
        }
        synchronized (zztq) {
            zztq.zzfi = (String) zztz.invoke(null, new Object[]{zzps.getContext()});
        }
    }

    @Override
    public final Void zzat() {
        if (zzps.isInitialized()) {
            return super.zzat();
        }
        if (zzps.zzaf()) {
            loadAdvertisingId();
        }
        return null;
    }
}
