/*
 * Central static setup for the page library: the logger, reporter, router and network request
 * generator are each handed on to their own holder, while the debug flag and a global placeholder
 * view are kept here. Set these before building any PageConfig, because each PageConfig.Builder
 * copies the global placeholder when it is created.
 */
package com.cydetec.common.kepage;

import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;
import com.cydetec.common.kepage.net.INetworkRequestGenerator;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.util.DigUtil;
import com.cydetec.common.kepage.util.LogUtil;
import com.cydetec.common.kepage.util.RouterUtil;

public class KePageCoreInit {

    /**
     * The default placeholder for every PageConfig.Builder created afterwards. Builders made
     * before this is set keep whatever value was current when they were built.
     */
    private static IPagePlaceHolderView mGlobalPlaceHolderView;

    /**
     * 设置日志输出器
     */
    public static void setLogger(final LogUtil.ILogger logger) {
        LogUtil.init(logger);
    }

    /**
     * 设置上报器
     */
    public static void setDigger(final DigUtil.IDigger digger) {
        DigUtil.init(digger);
    }

    /**
     * 设置路由生成器
     */
    public static void setRouter(final RouterUtil.IRouter router) {
        RouterUtil.init(router);
    }

    /**
     * Public and mutable, so it can also be written directly without going through setDebug.
     */
    public static boolean isDebug;

    /**
     * 是否debug模式
     */
    public static void setDebug(boolean isDebug) {
        KePageCoreInit.isDebug = isDebug;
    }

    /**
     * 设置网络请求的生成器
     *
     * @param requestGenerator {@link INetworkRequestGenerator}
     */
    public static void setNetworkRequestGenerator(INetworkRequestGenerator requestGenerator) {
        KePageNetWorkRequestorHolder.setNetworkRequestGenerator(requestGenerator);
    }

    public static IPagePlaceHolderView getGlobalPlaceHolder() {
        return mGlobalPlaceHolderView;
    }

    /**
     * Stores the view as given. KePageInit adds an overload that wraps a plain IPagePlaceHolder
     * first.
     */
    public static void setGlobalPlaceHolder(IPagePlaceHolderView globalPagePlaceHolderView) {
        mGlobalPlaceHolderView = globalPagePlaceHolderView;
    }
}
