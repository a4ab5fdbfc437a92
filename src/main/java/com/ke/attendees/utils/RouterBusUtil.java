package com.ke.attendees.utils;

import android.app.Activity;
import android.os.Bundle;

import com.cydetec.router2.Router;

/**
 * Opens the host's pages from the attendees screens.
 */
public class RouterBusUtil {

    /**
     * Opens the page of the URL with the extras; its result comes back with the request code.
     */
    public static boolean startForResult(Activity activity, String url, Bundle extras, int requestCode) {
        return Router.create(url).with(extras).requestCode(requestCode).navigate(activity);
    }
}
