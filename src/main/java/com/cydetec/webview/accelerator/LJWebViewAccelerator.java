package com.cydetec.webview.accelerator;

import android.content.Context;

import com.cydetec.common.utils.ContextHolder;

/**
 * The web view accelerator: holds the runtime whose context idle pooled WebViews are parked on
 * while no activity uses them (see BaseWebViewPool).
 */
public class LJWebViewAccelerator {

    private static final LJWebViewAccelerator sInstance = new LJWebViewAccelerator();

    private final Runtime mRuntime = new Runtime();

    private LJWebViewAccelerator() {
    }

    public static LJWebViewAccelerator getInstance() {
        return sInstance;
    }

    public Runtime getRuntime() {
        return mRuntime;
    }

    public static class Runtime {

        /**
         * The application context, which outlives every activity a pooled WebView served.
         */
        public Context getContext() {
            return ContextHolder.appContext();
        }
    }
}
