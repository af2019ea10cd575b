/*
 * Once the scan service connects, starts a scan of the given files and relays its events to the
 * single-listener scanner on its handler. Start and progress are posted while the scanner is
 * running, and finish and error each pass through a compareAndSet on running, so the listener gets
 * one outcome; the binder is then unbound. Found items are collected in arrival order and handed
 * to the finish runnable.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.ArrayList;
import java.util.List;

public final class CommonFileCacheScannerCallback implements ServiceBinder.ServiceCallback {
    public CommonFileCacheScannerCallback(CommonFileCacheScanner commonfilecachescanner, ServiceBinder servicebinder, List list) {
        scanner = commonfilecachescanner;
        serviceBinder = servicebinder;
        files = list;
    }

    @Override
    public final void onConnected(IBinder ibinder) {
        // If running is false when the service connects, no scan is requested and the binding is
        // dropped.
        if (!scanner.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                ICacheCleanService icachecleanservice = ICacheCleanService.Stub.asInterface(ibinder);
                icachecleanservice.scan(files, new CommonFileCacheScanListener.Stub() {
                    List<HSCommonFileCache> results = new ArrayList<>();

                    @Override
                    public final void onScanCompleted() {
                        CommonFileCacheScanner commonfilecachescanner = scanner;
                        if (commonfilecachescanner.running.get()) {
                            commonfilecachescanner.handler.post(new CommonFileCacheScannerStartTask(commonfilecachescanner));
                        }
                    }

                    @Override
                    public final void onFileFound(int i, int j, HSCommonFileCache hscommonfilecache) {
                        // Items are added before the running check, so the list holds every item
                        // the service reported.
                        results.add(hscommonfilecache);
                        CommonFileCacheScanner commonfilecachescanner = scanner;
                        if (commonfilecachescanner.running.get()) {
                            commonfilecachescanner.handler.post(new CommonFileCacheScannerProgressTask(commonfilecachescanner, i, j, hscommonfilecache));
                        }
                    }

                    @Override
                    public final void onScanFinished(long l) {
                        CommonFileCacheScanner commonfilecachescanner = scanner;
                        List<HSCommonFileCache> list = results;

                        // An earlier error or disconnect leaves running false, so no finish is
                        // posted, but the unbind below still runs.
                        if (commonfilecachescanner.running.compareAndSet(true, false)) {
                            commonfilecachescanner.handler.post(new CommonFileCacheScannerFinishTask(commonfilecachescanner, list, l));
                        }
                        serviceBinder.unbind();
                    }

                    @Override
                    public final void onScanError(int i, String s) {
                        CommonFileCacheScanner.notifyError(scanner, i, s);
                        serviceBinder.unbind();
                    }
                });
            } catch (Exception exception) {
                // Code 4 covers an exception while getting the service interface or calling scan.
                CommonFileCacheScanner.notifyError(scanner, 4, exception.getMessage());
                serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onDisconnected() {
        // Code 5 is used here; after a finish or an error this changes nothing, because running is
        // already false.
        CommonFileCacheScanner.notifyError(scanner, 5, "Service Disconnected");
        serviceBinder.unbind();
    }

    final CommonFileCacheScanner scanner;

    final ServiceBinder serviceBinder;
    final List files;

}
