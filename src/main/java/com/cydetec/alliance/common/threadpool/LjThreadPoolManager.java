/*
 * Makes the executor lazily on the first task and reuses it for the life of the object.
 */
package com.cydetec.alliance.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of background threads; subclasses give the name.
 */
public abstract class LjThreadPoolManager {

    /**
     * Null until the first non-null task; created and used only inside the synchronized execute.
     */
    private ExecutorService executor;

    protected abstract String getThreadPoolName();

    public synchronized void execute(Runnable task) {
        if (task == null) {
            return;
        }
        if (executor == null) {
            final String name = getThreadPoolName();
            final AtomicInteger count = new AtomicInteger();
            // A cached pool reuses idle threads and makes new ones as needed. The counter names
            // them name-1, name-2 and so on.
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, name + "-" + count.incrementAndGet());
                }
            });
        }
        executor.execute(task);
    }
}
