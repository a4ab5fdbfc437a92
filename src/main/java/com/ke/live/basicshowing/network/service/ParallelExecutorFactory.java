/*
 * Builds one process-wide thread pool sized from the number of CPU cores listed under
 * /sys/devices/system/cpu, with a queue of at most 128 waiting tasks, non-daemon threads named
 * ParallelThread#n that run at background priority, and rejection by exception once both threads
 * and queue are full. Everything is set up during static initialization, so field order matters:
 * CPU_FILTER must exist before CPU_COUNT is computed, and the static block runs after both.
 */
package com.ke.live.basicshowing.network.service;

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

    private static final int BLOCKING_QUEUE_MAX_SIZE = 128;
    private static final int DEVICE_INFO_UNKNOWN = 0;
    private static final int KEEP_ALIVE = 1;
    // Must be initialized before CPU_COUNT, which uses it
    private static final FileFilter CPU_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                // Starts at index 3 to skip the "cpu" prefix, so "cpu0" and "cpu12" pass while
                // "cpufreq" fails; a bare "cpu" also passes because the loop never runs.
                for(int i = 3; i < path.length(); ++i) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    };
    private static final int CPU_COUNT = getCountOfCPU();
    private static final int CORE_POOL_SIZE;
    private static final int MAXIMUM_POOL_SIZE;
    private static final BlockingQueue<Runnable> threadPoolWaitQueue;
    private static final ThreadFactory threadFactory;
    private static final RejectedExecutionHandler rejectedHandler;
    public static ExecutorService parallelExecutor;

    static {
        // With 4 cores this gives 5 core and 9 maximum threads; if counting failed (0), both are
        // 1, which ThreadPoolExecutor still accepts.
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
        // Once the core threads are busy, tasks wait here, and threads beyond the core count are
        // only started when these 128 slots are full.
        threadPoolWaitQueue = new LinkedBlockingQueue(BLOCKING_QUEUE_MAX_SIZE);
        threadFactory = new ParallelExecutorFactory.ThreadFactoryWrapper();
        // When the queue is full and all threads are busy, the new task is rejected with a
        // RejectedExecutionException so the caller can fail it.
        rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
        // The one-second keep-alive applies only to threads above the core size.
        parallelExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, threadPoolWaitQueue, threadFactory, rejectedHandler);
    }

    private static int getCountOfCPU() {
        // API level 10 and below always reports a single core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        } else {
            int count = DEVICE_INFO_UNKNOWN;

            try {
                // listFiles returns null when the directory cannot be read, so the resulting
                // NullPointerException leaves count at 0.
                count = (new File("/sys/devices/system/cpu/")).listFiles(CPU_FILTER).length;
            } catch (NullPointerException e) {
            } catch (SecurityException e) {
            }

            return count;
        }
    }

    private static class ThreadWrapper extends Thread {
        public ThreadWrapper(Runnable target, String name) {
            super(target, name);
        }

        public void run() {
            // Set inside run so the priority applies to the pool thread itself rather than to the
            // thread that created it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /**
     * The inherited AtomicLong value is the thread-name counter; the serialVersionUID exists
     * because AtomicLong is Serializable.
     */
    private static class ThreadFactoryWrapper extends AtomicLong implements ThreadFactory {
        private static final long serialVersionUID = 7193466399121504013L;

        private ThreadFactoryWrapper() {
        }

        public Thread newThread(Runnable r) {
            // incrementAndGet makes the first name ParallelThread#1.
            Thread t = new ParallelExecutorFactory.ThreadWrapper(r, "ParallelThread#" + this.incrementAndGet());
            t.setDaemon(false);
            return t;
        }
    }
}
