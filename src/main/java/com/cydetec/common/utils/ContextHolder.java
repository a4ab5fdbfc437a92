package com.cydetec.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context. It is read from the running process (the Application that
 * the framework created), so nothing has to set it.
 */
public class ContextHolder {

    private ContextHolder() {
    }

    /** The running application (read each time: a test run creates a new one per test). */
    public static Context appContext() {
        return currentApplication();
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }
}
