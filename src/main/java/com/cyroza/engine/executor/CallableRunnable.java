/*
 * Adapts a Callable to run on a TaskExecutor worker. It stores the call's return value in the
 * linked TaskFuture, then opens the future's latch so waiting get() calls return.
 */
package com.cyroza.engine.executor;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
    final TaskExecutor pool;
    final Callable callable;
    final TaskFuture task;

    CallableRunnable(TaskExecutor pool, Callable callable, TaskFuture future) {
        super();
        this.pool = pool;
        this.callable = callable;
        this.task = future;
    }

    @Override
    public final void run() {
        try {
            Object result = callable.call();
            task.result = result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Counting down in finally releases waiters even when call() throws; the result then
            // keeps its prior value.
            task.latch.countDown();
        }
    }
}
