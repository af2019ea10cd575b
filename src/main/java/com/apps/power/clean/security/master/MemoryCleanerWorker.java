package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Worker body of a clean pass. It starts one AppKillTask per entry in `memories` and counts results
 * until every entry has reported.
 */
public final class MemoryCleanerWorker implements Runnable {
    final MemoryCleaner cleaner;

    public MemoryCleanerWorker(MemoryCleaner paramMemoryCleaner) {
        this.cleaner = paramMemoryCleaner;
    }

    public void run() {
        // A list already placed in `memories` is reused. Only an empty list triggers a fresh query
        // with the default filter.
        if (cleaner.memories.isEmpty()) {
            cleaner.memories.addAll(AppMemoryQuery.query(HSAppMemory.class, new HSAppFilter()));
        }
        int i = cleaner.memories.size();
        try {
            // With nothing to clean, success is posted with an empty list and size 0. The same
            // flag guards it as every other terminal result.
            if (i == 0) {
                if (cleaner.running.compareAndSet(true, false)) {
                    cleaner.handler.post(new MemoryCleanerSuccessNotifier(cleaner, cleaner.memories, 0L));
                }
                return;
            }
            AtomicLong localAtomicLong = new AtomicLong(0L);
            AtomicInteger localAtomicInteger = new AtomicInteger(0);
            final ArrayList localArrayList = new ArrayList();
            Iterator localIterator = cleaner.memories.iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    break;
                }
                HSAppMemory localHSAppMemory = (HSAppMemory) localIterator.next();
                // Once `running` is cleared, for example by a failure, no more tasks are launched.
                // Tasks already started keep going.
                if (cleaner.running.get()) {
                    AppKillTask localCleanTask = new AppKillTask(new AsyncTaskBase.TaskListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(int errCode, Exception paramAnonymousException) {
                            cleaner.finish(errCode, paramAnonymousException.getMessage());
                            new StringBuilder("MemoryClean onFailed:").append(errCode).append(" err:").append(paramAnonymousException.getMessage());
                        }

                        @Override
                        public void onSucceeded(Object paramAnonymousObject) {
                            HSAppMemory localHSAppMemory = (HSAppMemory) paramAnonymousObject;
                            // Every result is counted, null ones included, so the pass still
                            // completes when some entries report null. Only non-null ones add to
                            // the size and list. Example: 3 entries, one null, sizes 10 and 20
                            // give count 3, total 30 and a list of 2.
                            localAtomicInteger.incrementAndGet();
                            if (localHSAppMemory != null) {
                                localAtomicLong.addAndGet(localHSAppMemory.getSize());
                                localArrayList.add(localHSAppMemory);
                                if (cleaner.running.get()) {
                                    cleaner.handler.post(new MemoryCleanerProgressNotifier(cleaner, localAtomicInteger.get(), i, localHSAppMemory));
                                }
                                new StringBuilder().append(localAtomicInteger.get()).append("/").append(i).append(" pkg:").append(localHSAppMemory.getPackageName()).append(" size:").append(localAtomicLong.get());
                            }
                            // The task that brings the count up to i posts the final result.
                            // compareAndSet keeps it from also firing after a failure has ended
                            // the pass.
                            if (localAtomicInteger.get() == i) {
                                new StringBuilder("MemoryClean onSucceeded:").append(localArrayList.size());
                                if (cleaner.running.compareAndSet(true, false)) {
                                    cleaner.handler.post(new MemoryCleanerSuccessNotifier(cleaner, localArrayList, localAtomicLong.get()));
                                }
                            }
                        }

                        @Override
                        public void onProgress(Object arg1) {
                        }
                    });
                    localCleanTask.executeOnExecutor(TaskExecutors.getInstance().executor, new HSAppMemory[]{localHSAppMemory});
                    cleaner.tasks.add(localCleanTask);
                } else {
                    return;
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            // Any exception while querying or launching ends the pass with code 4.
            cleaner.finish(4, localException.getMessage());
            new StringBuilder("MemoryClean Exception:").append(localException.getMessage());
            if (DebugUtils.isDebug()) {
                throw localException;
            }
        }
    }
}
