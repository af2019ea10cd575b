package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzajx;
import com.google.android.gms.internal.ads.zzake;

/**
 * Base class that performs no work when onStop is invoked.
 */
public abstract class AbstractStoppable extends zzajx
{
    private AbstractStoppable()
    {

    }

    /**
     * The zzake argument is not stored; it only selects this constructor.
     */
    protected AbstractStoppable(zzake ignored)
    {
        this();
    }

    @Override
    public final void onStop()
    {
        // do nothing
    }
}
