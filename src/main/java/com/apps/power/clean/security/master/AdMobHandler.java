package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzakk;

@KeepAnnotation
public final class AdMobHandler extends Handler
{
    /**
     * Creates a Handler that reports errors raised while processing messages.
     *
     * @param mainLooper the Looper to run the message processing on
     */
    public AdMobHandler(Looper mainLooper)
    {
        super(mainLooper);
    }

    /**
     * Wraps {@link Handler#dispatchMessage}, reports any throwable and then re-throws it.
     */
    @Override
    public final void dispatchMessage(Message message)
    {
        // Any throwable, including Errors, goes to zzakk.zza with the application context. It is
        // then re-thrown, so the looper still sees the failure.
        try
        {
            super.dispatchMessage(message);
        }
        catch (Throwable throwable)
        {
            AdInitializer.getUtils();
            Context appContext = AdInitializer.getErrorReporter().getApplicationContext();
            zzakk.zza(appContext, throwable);
            throw throwable;
        }
    }

    /**
     * Exceptions thrown while handling a message are reported instead of propagated.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // Only Exceptions are caught and reported with the tag. Errors pass through to
        // dispatchMessage, which reports and re-throws them.
        try
        {
            super.handleMessage(msg);
        }
        catch (Exception e)
        {
            String tag = "AdMobHandler.handleMessage";
            AdInitializer.getErrorReporter().zza(e, tag);
        }
    }
}
