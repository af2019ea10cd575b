package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One instance per scan task, but the counter, size total and result list are shared across all
 * tasks of a pass.
 */
final class MemoryScannerTaskListener implements AsyncTaskBase.TaskListener {
    MemoryScannerTaskListener(MemoryScannerWorker paramMemoryScanner$1, AtomicInteger paramAtomicInteger, AtomicLong paramAtomicLong, List paramList, int paramInt) {
        outer = paramMemoryScanner$1;
        finished = paramAtomicInteger;
        totalSize = paramAtomicLong;
        results = paramList;
        total = paramInt;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(int errCode, Exception paramException) {
        // A single task failure ends the whole pass.
        outer.scanner.broadcastResult(errCode, paramException.getMessage());
    }


    @Override
    public void onSucceeded(Object paramSecurityInfoPackage) {
        HSAppMemory localHSAppMemory = (HSAppMemory) paramSecurityInfoPackage;
        // Null results still count toward total, so the last report completes the pass even when
        // some apps yield nothing.
        finished.incrementAndGet();
        if (localHSAppMemory != null) {
            totalSize.addAndGet(localHSAppMemory.getSize());
            results.add(localHSAppMemory);
            outer.scanner.handler.post(new MemoryScannerProgressBroadcast(outer.scanner, finished.get(), total, localHSAppMemory));
            new StringBuilder().append(finished.get()).append("/").append(total).append(" pkg:").append(localHSAppMemory.getPackageName()).append(" size:").append(localHSAppMemory.getSize());
        }
        // Results are sorted once, after the last report, before the final list is posted.
        if (finished.get() == total) {
            Collections.sort(results, new MemoryScannerSizeComparator(this));
            new StringBuilder("MemoryScan onSucceeded:").append(results.size());
            outer.scanner.handler.post(new MemoryScannerSuccessBroadcast(outer.scanner, results, totalSize.get()));
            HandlerUtils.recycle();
        }
    }

    @Override
    public void onProgress(Object arg1) {
    }

    final MemoryScannerWorker outer;
    final AtomicInteger finished;
    final AtomicLong totalSize;
    final List results;
    final int total;
}
