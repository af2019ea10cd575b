/*
 * A pool worker thread that keeps taking tasks from the pool's queue and running them. It stops
 * when the pool is shut down or no task arrives in time. It then removes itself from the pool's
 * worker set and notifies waiters once that set becomes empty.
 */
package com.cyroza.engine.executor;

import com.cyroza.engine.util.Logger;

import java.util.concurrent.TimeUnit;

final class WorkerThread extends Thread {
    final TaskExecutor pool;
    Runnable currentTask;

    WorkerThread(TaskExecutor pool) {
        super();
        this.pool = pool;
    }

    WorkerThread(TaskExecutor pool, String name) {
        super(name);
        this.pool = pool;
    }

    @Override
    public final void run() {
        while (!pool.shutdown) {
            try {
                // Clears any interrupt flag left by an earlier task or cancel, so the next timed
                // poll does not throw at once.
                Thread.interrupted();

                if (pool.keepAliveTime > 0) {
                    //超时等待，超时就直接返回
                    currentTask = (Runnable) pool.taskQueue.poll(pool.keepAliveTime, TimeUnit.MILLISECONDS);
                } else {
                    currentTask = (Runnable) pool.taskQueue.poll();
                }
                // A null from poll means the queue stayed empty for keepAliveTime ms, or was empty
                // at that moment when keepAliveTime is not positive, so the worker exits.
                if (currentTask == null) {
                    break;
                }
                currentTask.run();
                currentTask = null;
            } catch (InterruptedException e) {
                Logger.error("Util", "RecyclableThread meats: ", e);
            }
        }
        synchronized (pool.workers) {
            pool.workers.remove(this);

            if (pool.workers.isEmpty()) {
                // Wakes threads waiting on the workers monitor, and only once the last worker has
                // left the set.
                pool.workers.notifyAll();
            }
        }

    }
}
