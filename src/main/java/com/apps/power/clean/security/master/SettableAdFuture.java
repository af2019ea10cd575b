/*
 * Exposes zzaoj's set through MutableValueFuture.setValue, so holders of that interface can
 * complete the future.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzaoj;

public final class SettableAdFuture<T> extends zzaoj<T> implements MutableValueFuture<T>
{
    private SettableAdFuture()
    {

    }

    public SettableAdFuture(byte b)
    {
        this();
    }

    @Override
    public final void setValue(T arg)
    {
        this.set(arg);
    }
}
