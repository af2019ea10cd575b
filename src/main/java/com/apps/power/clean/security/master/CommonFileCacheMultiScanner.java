/*
 * Fans a cache scan's events out to any number of result callbacks, each paired with its own
 * Handler so that the callback runs on that handler's thread. Progress checks the running flag,
 * while finishing uses compareAndSet so that only the first finish posts onFinished to each
 * callback, after which release clears the map. cancel finishes locally and then asks the scan
 * service to stop.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  通用文件缓存多次扫描者
 */
public final class CommonFileCacheMultiScanner
{
    public final AtomicBoolean running = new AtomicBoolean(false);
    CommonFileCacheScanListener scanListener;
    /**
     * ConcurrentHashMap rejects null keys, which addListener guards against, and it allows
     * iteration while another thread adds or clears entries.
     */
    final Map<FileCleaner.ScanResultCallback, Handler> handlers = new ConcurrentHashMap<FileCleaner.ScanResultCallback, Handler>();

    public CommonFileCacheMultiScanner()
    {
    }

    static void notifyProgress(CommonFileCacheMultiScanner scanner, int index, int total, HSCommonFileCache cache)
    {
        if (scanner.running.get())
        {
            for (FileCleaner.ScanResultCallback scanresultcallback : scanner.handlers.keySet())
            {
                Handler handler = scanner.handlers.get(scanresultcallback);
                if (handler != null)
                {
                    handler.post(new CommonFileCacheMultiScannerProgressTask(scanner, scanresultcallback, index, total, cache));
                }
            }
        }
    }

    /**
     * 取消扫描
     */
    public final void cancel()
    {
        // The finish is sent before the service is contacted, so callbacks are told of the cancel
        // whatever happens with the binding.
        notifyFinished(1, "Canceled");
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceBinder.ServiceCallback()
            {

                @Override
                public final void onDisconnected()
                {
                    serviceBinder.unbind();
                }

                @Override
                public final void onConnected(IBinder ibinder)
                {
                    try
                    {
                        ICacheCleanService icachecleanservice = ICacheCleanService.Stub.asInterface(ibinder);
                        icachecleanservice.cancelScan();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    // Unbind runs whether or not cancelScan threw, because the exception is caught
                    // above.
                    serviceBinder.unbind();
                }

            });
    }

    /**
     * 通知扫描完成
     */
    final void notifyFinished(int code, String msg)
    {
        if (running.compareAndSet(true, false))
        {
            for (final FileCleaner.ScanResultCallback listener : handlers.keySet())
            {
                Handler handler = handlers.get(listener);
                if (handler != null)
                {
                    // The runnable captures the callback itself, so it still runs after release
                    // below clears the map.
                    handler.post(new Runnable()
                    {

                        @Override
                        public final void run()
                        {
                            if (listener != null)
                            {
                                listener.onFinished();
                            }
                        }
                    });
                }
            }
            // release calls cancel, which calls notifyFinished again; running is already false, so
            // that nested call does nothing and the recursion stops there.
            release();
        }
    }

    /**
     * 添加一个监听器
     */
    public final void addListener(FileCleaner.ScanResultCallback callback)
    {
        if (callback != null)
        {
            // Registering the same callback again replaces its handler with a new one.
            handlers.put(callback, HandlerUtils.createHandler(null));
        }
    }

    /**
     * 释放资源
     */
    public final void release()
    {
        cancel();
        handlers.clear();
    }
}
