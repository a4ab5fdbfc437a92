/*
 * Each call returns a new executor backed by a fixed pool of two threads.
 */
package com.cydetec.common.kepage.cardpage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CardAsynExecutor {

    public static Executor createExecutor() {
        return Executors.newFixedThreadPool(2);
    }

}
