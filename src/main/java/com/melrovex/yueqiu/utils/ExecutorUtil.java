/*
 * Lazily creates one shared scheduler whose single daemon thread runs delayed tasks one after
 * another; callers get it through getInstance and hand each task to schedule with a delay.
 */
package com.melrovex.yueqiu.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks after a delay on one shared background thread.
 */
public class ExecutorUtil {
    private static ExecutorUtil instance;
    private final ScheduledExecutorService mExecutor;

    private ExecutorUtil() {
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ExecutorUtil");
                // A daemon thread does not keep the process alive, so tasks still pending when
                // everything else ends are not run.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized ExecutorUtil getInstance() {
        if (instance == null) {
            instance = new ExecutorUtil();
        }
        return instance;
    }

    /**
     * 延迟执行
     *
     * @param task  任务
     * @param delay 延迟毫秒数
     */
    public void schedule(Runnable task, long delay) {
        // Tasks share the single thread, so one whose delay has passed waits until the task that
        // is running finishes.
        mExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}
