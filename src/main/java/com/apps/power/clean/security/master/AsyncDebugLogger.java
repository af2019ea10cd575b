/*
 * Logs each message by starting a new zzamw thread given this sink and the string.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzamw;

public final class AsyncDebugLogger implements DebugLogSink
{
    // logs on a separate thread
    @Override
    public final void log(String s)
    {
        new zzamw(this, s).start();
    }
}
