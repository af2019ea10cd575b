package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Worker body of a scan. It queries running apps through the filter and starts one ScanTask per
 * app.
 */
public final class MemoryScannerWorker implements Runnable {

    public MemoryScannerWorker(MemoryScanner paramMemoryScanner, HSAppFilter paramHSAppFilter, boolean paramBoolean) {
        this.scanner = paramMemoryScanner;
        this.filter = paramHSAppFilter;
        this.deep = paramBoolean;
    }

    public void run() {
        try {
            AtomicLong localAtomicLong = new AtomicLong(0L);
            AtomicInteger localAtomicInteger = new AtomicInteger(0);
            List localList = new ArrayList();
            HSAppFilter localAppFilter = this.filter;
            // A null filter means the default filter.
            if (localAppFilter == null) {
                localAppFilter = new HSAppFilter();
            }
            // In deep mode the query uses the filter returned by a(), not the given one.
            if (deep) {
                localAppFilter = localAppFilter.copy();
            }
            List localList2 = AppMemoryQuery.query(HSAppMemory.class, localAppFilter);
            new StringBuilder("MemoryScan getAppRunningInfoList:").append(localList2.size());
            int i = localList2.size();
            // An empty query still reports success with an empty list and size 0, so listeners
            // always get a terminal event.
            if (i == 0) {
                scanner.handler.post(new MemoryScannerSuccessBroadcast(scanner, localList, 0));
                HandlerUtils.recycle();
                new StringBuilder("MemoryScan onSucceeded:").append(localList.size());
                return;
            }
            Iterator iterator = localList2.iterator();
            while (iterator.hasNext()) {
                HSAppMemory superpacMemory = (HSAppMemory) iterator.next();
                // Launching stops once running is cleared. Tasks already launched are not
                // cancelled here.
                if (scanner.running.get()) {
                    ScanTask localMemoryScanBothTask = new ScanTask(new MemoryScannerTaskListener(this,
                            localAtomicInteger, localAtomicLong, localList, i));
                    localMemoryScanBothTask.executeOnExecutor(TaskExecutors.getInstance().executor, new HSAppMemory[]{superpacMemory});
                    scanner.tasks.add(localMemoryScanBothTask);
                } else {
                    return;
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            // Errors during the query or the launch end the scan with code 4.
            scanner.broadcastResult(4, localException.getMessage());
            new StringBuilder("MemoryScan Exception:").append(localException.getMessage());
            if (DebugUtils.isDebug()) {
                throw localException;
            }
        }
    }

    final MemoryScanner scanner;
    final HSAppFilter filter;
    final boolean deep;
}
