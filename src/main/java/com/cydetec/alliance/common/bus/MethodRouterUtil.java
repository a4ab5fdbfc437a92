package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

/**
 * Calls route methods by URL; a URL that no table names gives null.
 */
public class MethodRouterUtil {

    public static Object call(String url) {
        return Router.create(url).call();
    }

    public static Object call(String url, Bundle bundle) {
        return Router.create(url).with(bundle).call();
    }

    /**
     * The context goes to the method's @Param(contextKey) argument; a Bundle cannot carry it.
     */
    public static Object callWithContext(String url, String contextKey, Context context) {
        return Router.create(url).with(contextKey, context).call();
    }

    public static Object callWithContext(String url, String contextKey, Context context, Bundle bundle) {
        return Router.create(url).with(contextKey, context).with(bundle).call();
    }
}
