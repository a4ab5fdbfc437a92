package com.cydetec.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context. It is read once from the running process (the Application that
 * the framework created), so nothing has to set it.
 */
public class ContextHolder {

    private static volatile Context sAppContext;

    private ContextHolder() {
    }

    public static Context appContext() {
        if (sAppContext == null) {
            synchronized (ContextHolder.class) {
                if (sAppContext == null) {
                    sAppContext = currentApplication();
                }
            }
        }
        return sAppContext;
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
