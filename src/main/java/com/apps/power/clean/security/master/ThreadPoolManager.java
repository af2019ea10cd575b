/*
 * Lazily creates one shared holder of a ThreadPoolExecutor, using double-checked locking on a
 * volatile field.
 */
package com.apps.power.clean.security.master;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static volatile ThreadPoolManager instance;
	/**
	 * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor only adds threads past the core
	 * size when the queue rejects a task. So at most 5 threads run, and further tasks wait in the
	 * queue.
	 */
	public ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		if (ThreadPoolManager.instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (ThreadPoolManager.instance == null) {
					ThreadPoolManager.instance = new ThreadPoolManager();
				}
			}
		}

		return ThreadPoolManager.instance;
	}
}
