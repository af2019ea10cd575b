/*
 * Holds the listener, handler and running flag that the clean task's listener and the posted
 * start, progress and finish runnables share, and turns an error into a single onScanError on the
 * handler's thread.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用文件缓存清扫者
 */
public final class CommonFileCacheCleaner
{
    public CommonFileCacheScanListener listener;
    public CommonFileCacheCleanTask task;
    public Handler handler;
    /**
     * Gates the final report: only the caller that flips it from true to false may send a result.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public CommonFileCacheCleaner()
    {
    }

    public final void notifyResult(int errcode, final String message)
    {
        int i = 0;
        // Codes 3 and 4 both become 4, and 0 or any code not listed becomes 0.
        switch (errcode)
        {
            case 0:
            default:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
            case 4:
                i = 4;
                break;
        }
        if (running.compareAndSet(true, false))
        {
            final int finalErrcode = i;
            handler.post(new Runnable()
            {

                @Override
                public final void run()
                {
                    if (listener != null)
                    {
                        try
                        {
                            listener.onScanError(finalErrcode, message);
                            // Dropping handler and listener after the error means runnables still
                            // queued find a null listener and skip their call.
                            handler = null;
                            listener = null;
                        }
                        catch (Exception exception1)
                        {
                            (new StringBuilder("exception:")).append(exception1.getMessage());
                        }
                    }
                }
            });
        }
    }

}
