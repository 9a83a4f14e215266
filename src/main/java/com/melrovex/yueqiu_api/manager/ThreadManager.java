package com.melrovex.yueqiu_api.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two thread pools: the long pool for network and loading work, the short pool for short local
 * tasks. Pool threads are daemons, so they never keep the process alive.
 */
public class ThreadManager {

	private static ExecutorService mLongPool = null;
	private static ExecutorService mShortPool = null;

	/**
	 * Pool for long running work such as network requests.
	 */
	public static synchronized ExecutorService getLongPool() {
		if (mLongPool == null) {
			mLongPool = Executors.newFixedThreadPool(5, new PoolThreadFactory("long"));
		}
		return mLongPool;
	}

	/**
	 * Pool for short tasks such as file writes and uploads.
	 */
	public static synchronized ExecutorService getShortPool() {
		if (mShortPool == null) {
			mShortPool = Executors.newFixedThreadPool(3, new PoolThreadFactory("short"));
		}
		return mShortPool;
	}

	private static class PoolThreadFactory implements ThreadFactory {
		private final String name;
		private final AtomicInteger count = new AtomicInteger(1);

		PoolThreadFactory(String name) {
			this.name = name;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ThreadManager-" + name + "-" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	}
}
