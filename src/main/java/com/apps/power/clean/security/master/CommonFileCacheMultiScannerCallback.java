/*
 * Once the scan service connects, starts a scan for the given paths and relays its events to the
 * multi scanner. The listener it builds is kept in scanner.scanListener, groups found items by
 * rootPath, sorts each group when the scan finishes and posts the grouped map to every registered
 * callback; start and progress events are posted too, but their runnables do nothing. Every end of
 * the scan (finish, error, a failure while starting, or a disconnect) passes through the scanner's
 * running flag, so callbacks see one outcome, and then the binder is unbound.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommonFileCacheMultiScannerCallback
        implements ServiceBinder.ServiceCallback
{

    public CommonFileCacheMultiScannerCallback(CommonFileCacheMultiScanner commonfilecachemultiscanner, ServiceBinder servicebinder, List list)
    {
        scanner = commonfilecachemultiscanner;
        serviceBinder = servicebinder;
        forceScan = false;
        paths = list;
        // forceScan false and limit 0 are passed to scan as they are; their effect is decided by
        // the service.
        limit = 0L;
    }

    @Override
    public final void onConnected(IBinder ibinder)
    {
        // If running is false by the time the service connects, no scan is requested and the
        // binding is dropped.
        if (!scanner.running.get())
        {
            serviceBinder.unbind();
        } else
        {
            try
            {
                scanner.scanListener = new CommonFileCacheScanListener.Stub() {

                    // Filled by onFileFound and read in onScanFinished; this same map object is
                    // later handed to every callback.
                    Map<String, List<HSCommonFileCache>> resultsByPath = new HashMap<>();

                    @Override
                    public final void onScanCompleted()
                    {
                        CommonFileCacheMultiScanner commonfilecachemultiscanner = scanner;
                        if (commonfilecachemultiscanner.running.get())
                        {
                            for (FileCleaner.ScanResultCallback scanresultcallback : commonfilecachemultiscanner.handlers.keySet())
                            {
                                Handler handler = commonfilecachemultiscanner.handlers.get(scanresultcallback);
                                if (handler != null)
                                {
                                    handler.post(new CommonFileCacheMultiScannerStartTask(commonfilecachemultiscanner, scanresultcallback));
                                }
                            }
                        }
                    }

                    @Override
                    public final void onFileFound(int i, int j, HSCommonFileCache hscommonfilecache)
                    {
                        // Groups items by their rootPath value. A list is created the first time a key is
                        // seen, then stored back.
                        String s = hscommonfilecache.rootPath;
                        List<HSCommonFileCache> list = resultsByPath.get(s);
                        if (list == null)
                        {
                            list = new ArrayList<>();
                        }
                        // For example, rootPaths /a, /b, /a yield {/a: [first, third], /b:
                        // [second]}.
                        list.add(hscommonfilecache);
                        resultsByPath.put(s, list);
                        CommonFileCacheMultiScanner.notifyProgress(scanner, i, j, hscommonfilecache);
                    }

                    @Override
                    public final void onScanFinished(long l)
                    {
                        for (List list : resultsByPath.values())
                        {
                            // The arguments go to compareSizes in reverse, second item first, so
                            // each group gets the opposite of the order compareSizes gives for (a,
                            // b).
                            Collections.sort(list, new Comparator() {

                                @Override
                                public final int compare(Object obj, Object obj1)
                                {
                                    HSCommonFileCache hscommonfilecache = (HSCommonFileCache)obj;
                                    return HandlerUtils.compareSizes(((HSCommonFileCache)obj1).size, hscommonfilecache.size);
                                }
                            });
                        }
                        CommonFileCacheMultiScanner commonfilecachemultiscanner = scanner;
                        Map<String, List<HSCommonFileCache>> map = resultsByPath;

                        // Sorting runs even if the scan was already ended elsewhere; only the
                        // winner of this compareAndSet posts results.
                        if (commonfilecachemultiscanner.running.compareAndSet(true, false))
                        {
                            for (FileCleaner.ScanResultCallback scanresultcallback : commonfilecachemultiscanner.handlers.keySet())
                            {
                                Handler handler = commonfilecachemultiscanner.handlers.get(scanresultcallback);
                                if (handler != null)
                                {
                                    handler.post(new CommonFileCacheMultiScannerResultTask(commonfilecachemultiscanner, scanresultcallback, map, l));
                                }
                            }

                            // Results are posted before release clears the handlers map, so each
                            // queued ResultTask still runs.
                            commonfilecachemultiscanner.release();
                        }
                        // Unbind happens on every finish, including when the results were not
                        // posted.
                        serviceBinder.unbind();
                    }

                    @Override
                    public final void onScanError(int i, String s)
                    {
                        CommonFileCacheMultiScanner commonfilecachemultiscanner = scanner;
                        // An error ends the scan through the same once-only path that cancel uses.
                        commonfilecachemultiscanner.notifyFinished(i, s);
                        serviceBinder.unbind();
                    }
                };
                ICacheCleanService icachecleanservice = ICacheCleanService.Stub.asInterface(ibinder);
                icachecleanservice.scan(forceScan, paths, limit, scanner.scanListener);
            }
            catch (Exception exception)
            {
                // Code 4 is used when getting the service or calling scan throws; onDisconnected
                // below uses 5.
                scanner.notifyFinished(4, exception.getMessage());
                serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onDisconnected()
    {
        scanner.notifyFinished(5, "Service Disconnected");
        serviceBinder.unbind();
    }

    final CommonFileCacheMultiScanner scanner;

    final ServiceBinder serviceBinder;
    final boolean forceScan;
    final List paths;
    final long limit;

}
