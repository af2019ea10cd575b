/*
 * Runs a plain Runnable for a TaskExecutor. When it finishes normally, the value given at
 * construction is stored as the linked TaskFuture's result, and then the future's latch is opened.
 */
package com.cyroza.engine.executor;

final class ResultRunnable implements Runnable {
    final TaskExecutor pool;
    final Runnable runnable;
    final TaskFuture task;
    final Object defaultValue;

    ResultRunnable(TaskExecutor pool, Runnable runnable, TaskFuture future, Object defaultValue) {
        super();
        this.pool = pool;
        this.runnable = runnable;
        this.task = future;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
            // The value is assigned only after run() returns; if run() throws, the catch skips
            // this and get() returns the result's prior value.
            task.result = defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            task.latch.countDown();
        }
    }
}
