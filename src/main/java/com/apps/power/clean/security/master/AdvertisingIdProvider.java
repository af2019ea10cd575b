/*
 * Supplies advertising-id info as a future: a zzaoj is created, and only if zzamu.zzbh accepts the
 * context is a zzajf task, given this provider, the context and the future, handed to zzaki.zzb.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzajf;
import com.google.android.gms.internal.ads.zzaki;
import com.google.android.gms.internal.ads.zzamu;
import com.google.android.gms.internal.ads.zzaoj;
import com.google.android.gms.internal.ads.zzkb;

/**
 * Retrieves the Google Play advertising id info.
 */
@KeepAnnotation
public final class AdvertisingIdProvider implements AdvertisingIdSource
{
    @Override
    public final AdFuture<AdvertisingIdClient.Info> getAdvertisingIdInfo(Context context)
    {
        zzaoj<AdvertisingIdClient.Info> future = new zzaoj<AdvertisingIdClient.Info>();
        zzkb.zzif();
        if (zzamu.zzbh(context))
        {
            zzaki.zzb(new zzajf(this, context, future));
        }
        // When the zzbh check fails, the future is returned with no task scheduled here to
        // complete it.
        return future;
    }

    @Override
    public final AdFuture<String> wrapValue(String value)
    {
        return ImmediateFutures.of(value);
    }
}
