package com.cydetec.alliance.common.view;

import android.app.Activity;
import android.content.Context;

/**
 * The app's modal loading spinner: the feedback library's progress dialog, plus the plugin-style
 * constructor and a factory that fixes the message.
 */
public class MyProgressBar extends shell.com.feedback_lib.view.MyProgressBar {

    private String message;

    public MyProgressBar(Context context) {
        super(context);
    }

    /**
     * The activity hosts the window; the app has one resource set, so the plugin context adds
     * nothing here.
     */
    public MyProgressBar(Activity activity, Context context) {
        super(activity);
    }

    /**
     * A bar whose plain show() shows the given message.
     */
    public static MyProgressBar create(Activity activity, String message) {
        MyProgressBar bar = new MyProgressBar(activity);
        bar.message = message;
        return bar;
    }

    @Override
    public void show() {
        if (message != null) {
            super.show(message);
        } else {
            super.show();
        }
    }
}
