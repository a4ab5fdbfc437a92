package com.ke.live.controller.utils;

/**
 * The app's main-thread handler (com.cydetec.alliance.common.handler.MainThreadHandler), plus a
 * delayed post tagged by the runnable itself so that cancelRunnable removes it.
 */
public class MainThreadHandler extends com.cydetec.alliance.common.handler.MainThreadHandler {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        postDelayed(runnable.hashCode(), runnable, delayMillis);
    }
}
