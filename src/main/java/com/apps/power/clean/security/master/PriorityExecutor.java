package com.apps.power.clean.security.master;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool for the KitRuntime, sized by the number of CPU cores. Tasks that are Comparable run
 * in their order; the others in the order they come.
 */
public final class PriorityExecutor extends ThreadPoolExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private PriorityExecutor(int coreSize, int maxSize) {
        super(coreSize, maxSize, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11,
                new java.util.Comparator<Runnable>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        if (a instanceof Comparable && b instanceof Comparable) {
                            return ((Comparable<Runnable>) a).compareTo(b);
                        }
                        return 0;
                    }
                }), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Kit Thread #" + count.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY + 1);
                return thread;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public static PriorityExecutor create() {
        return new PriorityExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1);
    }

    public static PriorityExecutor createDefault() {
        return create();
    }
}
