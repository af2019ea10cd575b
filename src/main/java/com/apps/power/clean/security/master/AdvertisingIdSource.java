/*
 * Declares an asynchronous advertising-id info lookup and a method wrapping a plain string in an
 * AdFuture.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdSource
{
    public abstract AdFuture<AdvertisingIdClient.Info> getAdvertisingIdInfo(Context context);

    public abstract AdFuture<String> wrapValue(String value);
}
