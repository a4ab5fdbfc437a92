/*
 * Fills the shared parallel executor past its thread and queue capacity with tasks that all block
 * on one latch. It then opens the latch and checks two things: some offers were refused, and every
 * accepted task still ran.
 */
package com.ke.live.showing.network.service;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that the showing network calls share.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallelExecutorFactoryTest {

    @Test
    public void aFullPoolRefusesNewTasksAndRunsEveryTaskItTook() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ParallelExecutorFactory.parallelExecutor;
        // This offers ten more tasks than the pool can hold at once. With 4 threads and 16 free
        // queue slots, 30 are offered and at least 10 must be refused.
        int offered = pool.getMaximumPoolSize() + pool.getQueue().remainingCapacity() + 10;
        final CountDownLatch release = new CountDownLatch(1);
        final Semaphore ran = new Semaphore(0);
        int taken = 0;
        int refused = 0;
        try {
            for (int i = 0; i < offered; i++) {
                try {
                    pool.execute(() -> {
                        try {
                            release.await();
                        } catch (InterruptedException ignored) {
                        }
                        ran.release();
                    });
                    taken++;
                } catch (RejectedExecutionException e) {
                    refused++;
                }
            }
        } finally {
            // The latch is opened in finally so the parked tasks are freed even if the loop
            // throws.
            release.countDown();
        }
        // Waits for one permit per accepted task, for up to five seconds in all.
        assertTrue("ran all " + taken + " taken tasks", ran.tryAcquire(taken, 5, TimeUnit.SECONDS));
        assertTrue("refused " + refused, refused > 0);
    }
}
