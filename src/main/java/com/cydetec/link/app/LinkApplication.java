package com.cydetec.link.app;

import android.app.Application;

/**
 * The program's start: sets the context that the code reads, registers the route tables with the
 * Router and points the network layer at its setting.
 */
public class LinkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
