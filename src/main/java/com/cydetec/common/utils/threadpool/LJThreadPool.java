/*
 * Holds one static executor with equal core and maximum sizes, an unbounded queue and named daemon
 * threads. post hands each non-null task to it.
 */
package com.cydetec.common.utils.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for background work.
 */
public class LJThreadPool {

    /**
     * Clamps the processor count to the range 2 to 4: one CPU gives 2 threads, eight CPUs give 4.
     */
    private static final int CORE_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    /**
     * With an unbounded LinkedBlockingQueue the pool never grows past CORE_SIZE threads; extra
     * tasks wait in the queue.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LJThreadPool-" + mCount.getAndIncrement());
            // Daemon threads do not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Idle core threads end after 30 seconds, so an idle pool holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private LJThreadPool() {
    }

    /**
     * Runs the task on a pool thread.
     */
    public static void post(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
