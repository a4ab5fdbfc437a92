/*
 * Records WebView startup statistics and warms up the WebView engine. pushInitTime uploads the
 * first init time it receives and ignores later ones through isPush. preloadWebView waits until
 * the main thread's message queue is idle, then creates one throwaway WebView, and isLoad keeps
 * this to a single time.
 */
package com.cydetec.common.browser.util;

import android.app.Application;
import android.os.Build;
import android.os.MessageQueue;
import android.util.Log;
import android.webkit.WebView;

import com.ke.non_fatal_error.event.CustomEventUpload;

public class WebviewStatUtil {
    public static boolean isPush=false;
    public static boolean isLoad=false;
    public static String TAG = "WebivewStatUtil";
    public static void pushInitTime(long time) {
        if(!isPush) {
            CustomEventUpload.uploadCustomEvent("webview",
                    "initTime",  time);
            isPush = true;
        }

        return;
    }

    public static void preloadWebView(final Application app) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Looper.getQueue needs API 23, hence the version check; on older versions nothing
                // is preloaded.
                app.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        startChromiumEngine(app);
                        // Returning false removes the idle handler after its first run.
                        return false;
                    }
                });
            }
        } catch (Throwable e) {
            Log.e(TAG, "Start chromium engine error", e);
        }
    }

    private static void startChromiumEngine(Application application) {
        try {
            if (!isLoad) {
                // Constructing a WebView with the application context loads the engine; the
                // instance is not kept.
                new WebView(application);
                isLoad = true;
            }
        } catch (Throwable e) {
            Log.e(TAG, "Start chromium engine error", e);
        }
    }
}
