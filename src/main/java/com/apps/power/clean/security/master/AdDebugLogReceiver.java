/*
 * Handles any broadcast by calling zzamy.zzsj and then re-running AdDebugLogUpdater's enablement
 * check with the receiving context.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzamy;

public final class AdDebugLogReceiver extends BroadcastReceiver
{
    private AdDebugLogReceiver()
    {

    }

    /**
     * Public constructor whose byte argument is ignored; it delegates to the private no-argument
     * constructor.
     */
    public AdDebugLogReceiver(byte b)
    {
        this();
    }

    // refreshes the debug log enablement on broadcast
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        zzamy.zzsj();
        AdDebugLogUpdater.updateEnablement(context);
    }
}
