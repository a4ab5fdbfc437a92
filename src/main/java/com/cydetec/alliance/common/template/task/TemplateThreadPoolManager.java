/*
 * Gives template work one lazily created, shared thread pool manager; creation happens under a
 * class lock, so concurrent first calls receive the same instance.
 */
package com.cydetec.alliance.common.template.task;

import com.cydetec.alliance.common.threadpool.LjThreadPoolManager;

public class TemplateThreadPoolManager extends LjThreadPoolManager {

    private static LjThreadPoolManager threadPool;

    public static synchronized LjThreadPoolManager getInstance() {
        if (threadPool == null) {
            threadPool = new TemplateThreadPoolManager();
        }
        return threadPool;
    }

    @Override
    protected String getThreadPoolName() {
        return "com.cydetec.template";
    }
}
