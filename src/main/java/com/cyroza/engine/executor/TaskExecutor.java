package com.cyroza.engine.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Small thread pool of the engine: queued tasks run on up to maxThreads worker threads, which end
 * after keepAliveTime ms without work.
 */
public final class TaskExecutor {
    final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    final List<WorkerThread> workers = new ArrayList<>();
    final long keepAliveTime;
    volatile boolean shutdown;
    private final int maxThreads;
    private final String name;

    public TaskExecutor(int maxThreads, long keepAliveTime, String name) {
        this.maxThreads = Math.max(1, maxThreads);
        this.keepAliveTime = keepAliveTime;
        this.name = name;
    }

    public Future submit(Runnable runnable) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        future.runnable = new RunnableTask(this, runnable, future);
        enqueue(future.runnable);
        return future;
    }

    public Future submit(Runnable runnable, Object result) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        future.runnable = new ResultRunnable(this, runnable, future, result);
        enqueue(future.runnable);
        return future;
    }

    public Future submit(Callable callable) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        future.runnable = new CallableRunnable(this, callable, future);
        enqueue(future.runnable);
        return future;
    }

    private void enqueue(Runnable task) {
        if (shutdown) {
            return;
        }
        taskQueue.offer(task);
        synchronized (workers) {
            if (workers.size() < maxThreads) {
                WorkerThread worker = name == null ? new WorkerThread(this) : new WorkerThread(this, name);
                workers.add(worker);
                worker.start();
            }
        }
    }

    /** Removes a task that has not started; a running task is interrupted when asked. */
    boolean cancel(Runnable task, boolean mayInterruptIfRunning) {
        if (taskQueue.remove(task)) {
            return true;
        }
        if (mayInterruptIfRunning) {
            synchronized (workers) {
                for (WorkerThread worker : workers) {
                    if (worker.currentTask == task) {
                        worker.interrupt();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void shutdown() {
        shutdown = true;
        taskQueue.clear();
    }
}
