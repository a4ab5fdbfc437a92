/*
 * Provides one shared ThreadPoolExecutor whose size comes from the number of cpuN entries under
 * /sys/devices/system/cpu. It has CPU+1 core threads, up to 2×CPU+1 threads in total, a waiting
 * queue of 128 and a one-second keep-alive for the extra threads. New tasks are rejected with an
 * exception once the queue and the pool are full. Its threads are non-daemon, numbered
 * ParallelThread#1, #2 and so on, and run at background priority.
 */
package com.ke.live.showing.network.service;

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

/**
 * @Description:  线程池 Manager
 */
public class ParallelExecutorFactory {
    /**
     * In seconds, per the TimeUnit passed below; it applies to threads above the core size.
     */
    private static final int KEEP_ALIVE = 1;

    /**
     * 过滤CPU核数规则
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        // Must be declared before CPU_COUNT, because getCountOfCPU uses it during static
        // initialisation.
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
                // cpufreq and cpuidle. A bare "cpu" passes because the loop never runs.
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private static final int CPU_COUNT = getCountOfCPU();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // 获取设备处理器核心数，读取失败时返回0
    private static int getCountOfCPU() {
        // API level 10 and below is treated as a single core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int count = 0;
        try {
            File cpuInfo = new File("/sys/devices/system/cpu/");
            File[] files = cpuInfo.listFiles(CPU_FILTER);
            // listFiles returns null when the directory cannot be read. The resulting
            // NullPointerException is caught and the count stays 0, which gives a core size of 1
            // and a maximum of 1.
            count = files.length;
        } catch (SecurityException | NullPointerException e) {

        }
        return count;

    }

    /**
     * For example, 8 cores gives a core size of 9 and a maximum of 17.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 有限容量的等待队列
    private static final int BLOCKING_QUEUE_MAX_SIZE = 128;

    /**
     * The pool grows past the core size only when this queue is full. With 8 cores, 9 tasks run,
     * the next 128 wait, then threads are added up to 17, and any further task is rejected.
     */
    private static final BlockingQueue<Runnable> threadPoolWaitQueue = new LinkedBlockingQueue<Runnable>(BLOCKING_QUEUE_MAX_SIZE);

    private static final ThreadFactory threadFactory = new ThreadFactoryWrapper();
    /**
     * When the queue is full and the pool is at its maximum, the new task is rejected with a
     * RejectedExecutionException so the caller can fail it.
     */
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();

    public static ExecutorService parallelExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, threadPoolWaitQueue, threadFactory, /*rejected handler*/
            rejectedHandler);

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private ParallelExecutorFactory() {
        throw new AssertionError("No instance");
    }

    /**
     * Uses the inherited atomic counter for thread numbers, so concurrent newThread calls never
     * share a number.
     */
    private static class ThreadFactoryWrapper
            extends AtomicLong
            implements ThreadFactory {

        /**
         * Needed because AtomicLong is Serializable.
         */
        private static final long serialVersionUID = 7193466399121504013L;

        @Override
        public Thread newThread(final Runnable r) {
            final Thread newT = new ThreadWrapper(r, "ParallelThread#" + incrementAndGet());
            newT.setDaemon(false);
            return newT;
        }
    }

    private static class ThreadWrapper
            extends Thread {
        public ThreadWrapper(final Runnable r, final String tag) {
            super(r, tag);
        }

        @Override
        public void run() {
            // Set inside run, so the priority applies to the pool thread itself before the task
            // runs.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }
}
