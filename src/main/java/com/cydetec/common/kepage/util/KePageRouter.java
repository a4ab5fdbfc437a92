package com.cydetec.common.kepage.util;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.router2.Router;

/**
 * Opens a card's router URL through the app's Router (the host sets it with
 * KePageCoreInit.setRouter).
 */
public class KePageRouter implements RouterUtil.IRouter {

    @Override
    public void route(String uri) {
        Router.create(uri).navigate(ContextHolder.appContext());
    }
}
