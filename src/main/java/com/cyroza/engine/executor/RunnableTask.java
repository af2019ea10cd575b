/*
 * Runs a plain Runnable for a TaskExecutor and sets the linked TaskFuture's result to null when it
 * completes normally. The latch is counted down in finally, so waiters are released even if the
 * task throws.
 */
package com.cyroza.engine.executor;

final class RunnableTask implements Runnable {
    final TaskExecutor pool;
    final Runnable runnable;
    final TaskFuture task;

    RunnableTask(TaskExecutor pool, Runnable runnable, TaskFuture future) {
        super();
        this.pool = pool;
        this.runnable = runnable;
        this.task = future;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
            task.result = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            task.latch.countDown();
        }
    }
}
