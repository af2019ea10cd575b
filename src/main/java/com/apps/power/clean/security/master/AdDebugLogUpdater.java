/*
 * Starts a refresh of debug-log enablement only when zzamy.zzbl accepts the context and zzamy.zzsk
 * returns false, and passes the resulting future to AdLogger so a failure gets logged.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaka;
import com.google.android.gms.internal.ads.zzamy;

@KeepAnnotation
public final class AdDebugLogUpdater
{
    // refreshes whether debug logging is enabled
    public static void updateEnablement(Context context)
    {
        if (zzamy.zzbl(context) && !zzamy.zzsk())
        {
            zzaka debugLogUpdater = new zzaka(context);
            // The cast requires zznt to return an AdFuture; any other type throws
            // ClassCastException here.
            AdFuture debugLogEnabledFuture = (AdFuture) debugLogUpdater.zznt();
            String tag = "AdDebugLogUpdater.updateEnablement";
            AdLogger.logOnFailure(debugLogEnabledFuture, tag);
        }
    }
}
