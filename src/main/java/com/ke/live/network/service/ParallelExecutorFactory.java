/*
 * Provides one shared thread pool, sized from the CPU count, which LiveServiceGenerator uses for
 * its OkHttp dispatchers. The CPU count comes from counting cpuN entries under
 * /sys/devices/system/cpu. The pool's threads are non-daemon, numbered in order, and drop to
 * background priority when they start running.
 */
package com.ke.live.network.service;

import android.os.Build;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ParallelExecutorFactory {

    private static final int DEVICE_INFO_UNKNOWN = 0;

    // Must be initialized before CPU_COUNT, which uses it
    private static final FileFilter CPU_FILTER = new FileFilter() {

        @Override
        public boolean accept(File file) {
            // Accepts names made of "cpu" followed only by digits: "cpu0" and "cpu12" pass, while
            // "cpufreq" fails at 'f'. Plain "cpu" also passes, because the loop never runs.
            String pathName = file.getName();

            if (pathName.startsWith("cpu")) {
                for (int i = 3; i < pathName.length(); i++) {
                    if (pathName.charAt(i) < '0' || pathName.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }
    };

    private static final int CPU_COUNT = getCountOfCPU();
    /**
     * With 4 CPUs the pool keeps 5 core threads and can grow to 9. If the count is 0, both sizes
     * are 1.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;
    private static final int BLOCKING_QUEUE_MAX_SIZE = 128;

    /**
     * The queue holds at most 128 tasks. With 4 CPUs the pool runs 5 threads, then queues up to
     * 128 tasks, and only after that starts extra threads up to 9.
     */
    private static final BlockingQueue<Runnable> threadPoolWaitQueue =
            new LinkedBlockingQueue<>(BLOCKING_QUEUE_MAX_SIZE);

    private static final ThreadFactory threadFactory = new ThreadFactoryWrapper();

    /**
     * When 128 tasks are queued and all threads are busy, the new task is rejected with a
     * RejectedExecutionException so the caller can fail it.
     */
    private static final RejectedExecutionHandler rejectedHandler =
            new ThreadPoolExecutor.AbortPolicy();
    public static ExecutorService parallelExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS,
            threadPoolWaitQueue, threadFactory, rejectedHandler
    );

    private ParallelExecutorFactory() {
        throw new AssertionError("No instance");
    }

    /**
     * The inherited AtomicLong value is the thread counter, which gives the names
     * ParallelThread#1, #2 and so on.
     */
    private static class ThreadFactoryWrapper extends AtomicLong implements ThreadFactory {
        private static final long serialVersionUID = 7193466399121504013L;

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new ThreadWrapper(r, "ParallelThread#" + this.incrementAndGet());
            thread.setDaemon(false);
            return thread;
        }
    }

    private static class ThreadWrapper extends Thread {

        public ThreadWrapper(Runnable r, String name) {
            super(r, name);
        }

        @Override
        public void run() {
            // Set inside run because setThreadPriority acts on the calling thread, which here is
            // the pool thread itself.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private static int getCountOfCPU() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        int coreCount = DEVICE_INFO_UNKNOWN;

        try {
            // listFiles returns null when the directory can't be read; the resulting
            // NullPointerException is caught and the count stays 0.
            coreCount = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException | NullPointerException e) {
        }

        return coreCount;
    }
}
