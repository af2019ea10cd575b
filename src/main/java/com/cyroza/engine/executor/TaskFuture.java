/*
 * A Future for a task run on a TaskExecutor. The runnable wrapper writes result and then opens a
 * one-count latch, and get() blocks on that latch before reading it. Because the write comes
 * before countDown, a thread that returns from await sees it. Cancellation goes to the pool with
 * the stored runnable field, so that field must be set before cancel is called.
 */
package com.cyroza.engine.executor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TaskFuture implements Future {
    final TaskExecutor pool;
    final CountDownLatch latch;

    private TaskFuture(TaskExecutor pool) {
        super();
        this.pool = pool;
        this.latch = new CountDownLatch(1);
    }

    /**
     * The byte argument is not used; this just delegates to the private constructor.
     */
    TaskFuture(TaskExecutor pool, byte unused) {
        this(pool);
    }

    private boolean cancelled;
    Object result;
    Runnable runnable;

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Reports whatever the pool returns. isCancelled reflects only the last cancel call, while
        // isDone depends on the latch alone.
        cancelled = pool.cancel(runnable, mayInterruptIfRunning);
        return cancelled;
    }

    @Override
    public final Object get() throws InterruptedException {
        latch.await();
        return result;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return latch.getCount() == 0;
    }
}
