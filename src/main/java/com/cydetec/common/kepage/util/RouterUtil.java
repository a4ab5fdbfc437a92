/*
 * Forwards route URIs to one static IRouter installed by init; calls made before init are ignored.
 */
package com.cydetec.common.kepage.util;

public class RouterUtil {

    private static IRouter router;

    public static void init(IRouter router) {
        RouterUtil.router = router;
    }

    public static void route(final String uri) {
        if (router != null) router.route(uri);
    }

    public static interface IRouter {
        void route(String uri);
    }
}
