/*
 * Gives shared code a Context and Resources, preferring the plugin context from LjPlugin and
 * falling back to the one stored through setPluginContext; environment and build queries pass
 * straight through to CommonMethodRouterUtil.
 */
package com.cydetec.alliance.common;

import android.content.Context;
import android.content.res.Resources;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;

public class LibConfig {
    /**
     * 插件模式下，需要地方调用LibConfig.setPluginContext(context)初始化context，供内部使用
     */
    private static Context sContext;

    public static void setPluginContext(Context context) {
        LibConfig.sContext = context;
    }

    public static boolean isLogEnv() {
        return CommonMethodRouterUtil.isLogEnv();
    }

    /**
     * Returns sContext only when LjPlugin has no plugin context, so getResources needs one of the
     * two to be non-null.
     */
    public static Context getContext() {
        Context ljPluginContext = LjPlugin.getPluginContext();
        if (ljPluginContext == null) {
            return sContext;
        } else {
            return ljPluginContext;
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getGitVersion() {
        return CommonMethodRouterUtil.getGitVersion();
    }

    public static int getEnvType() {
        return CommonMethodRouterUtil.getEnvType();
    }
}
