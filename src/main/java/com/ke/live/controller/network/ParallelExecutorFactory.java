/*
 * Provides one shared thread pool, sized from the CPU core count, on which the OkHttp dispatchers
 * in LiveServiceGenerator run. The core count comes from counting the cpuN entries under
 * /sys/devices/system/cpu/. Threads are numbered and non-daemon, and each drops to background
 * priority when it starts.
 */
package com.ke.live.controller.network;

import android.os.Build;
import android.os.Process;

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
    private ParallelExecutorFactory() {
        throw new AssertionError("No instance");
    }

    private static int getCountOfCPU() {
        // Very old Android versions are taken as single-core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        // Stays 0 if listing fails; listFiles returns null on an I/O error, which ends in the
        // NullPointerException catch.
        int count = DEVICE_INFO_UNKNOWN;
        try {
            count = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException ex) {
        } catch (NullPointerException ex) {
        }

        return count;
    }

    // must be initialized before CPU_COUNT, which uses it
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            final String path = pathname.getName();
            // Accepts cpu followed only by digits, such as cpu0 or cpu12; cpufreq and cpuidle are
            // rejected at their fourth character.
            if (path.startsWith("cpu")) {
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
    /**
     * Example: 4 cores give 5 core threads and at most 9; 0 cores found gives 1 and 1.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Idle threads above the core size end after one second.
     */
    private static final int KEEP_ALIVE = 1;
    private static final int BLOCKING_QUEUE_MAX_SIZE = 128;
    /**
     * Bounded queue: threads beyond the core size start only once 128 tasks are already waiting.
     */
    private static final BlockingQueue<Runnable> threadPoolWaitQueue = new LinkedBlockingQueue<Runnable>(
            BLOCKING_QUEUE_MAX_SIZE);
    private static final ThreadFactory threadFactory = new ThreadFactoryWrapper();
    /**
     * When both the queue and the pool are full, the new task is rejected with a
     * RejectedExecutionException so the caller can fail it.
     */
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();

    /**
     * Every dispatcher built in LiveServiceGenerator runs its calls on this pool.
     */
    public static ExecutorService parallelExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            threadPoolWaitQueue,
            threadFactory,
            rejectedHandler);

    /**
     * A compile-time constant, so getCountOfCPU sees 0 even though it runs before this line during
     * class setup.
     */
    private static final int DEVICE_INFO_UNKNOWN = 0;

    /**
     * Extends AtomicLong to serve as its own thread counter, which gives names ParallelThread#1,
     * #2 and so on.
     */
    private static class ThreadFactoryWrapper extends AtomicLong implements ThreadFactory {

        private static final long serialVersionUID = 7193466399121504013L;

        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new ThreadWrapper(r, "" + "ParallelThread#" + incrementAndGet());
            // Non-daemon, so a running pool thread does not end when other threads finish.
            thread.setDaemon(false);
            return thread;
        }
    }

    private final static class ThreadWrapper extends Thread {

        public ThreadWrapper(Runnable r, String name) {
            super(r, name);
        }

        @Override
        public void run() {
            // Set inside run so it applies to the pool thread itself, once per thread, before its
            // first task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }
}
