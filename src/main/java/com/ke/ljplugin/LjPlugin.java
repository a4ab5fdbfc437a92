package com.ke.ljplugin;

import android.content.Context;

import com.cydetec.common.utils.ContextHolder;
import com.ke.ljplugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the plugin framework. This build loads no plugins: all code runs in the host, so there is
 * no plugin context, no plugin is installed or running, and the host context is the application.
 */
public class LjPlugin {

    private LjPlugin() {
    }

    /**
     * The context of the plugin the calling code was loaded from: the application's, as all code
     * here runs in the host.
     */
    public static Context getPluginContext() {
        return getHostContext();
    }

    /**
     * The host application's context.
     */
    public static Context getHostContext() {
        return ContextHolder.appContext();
    }

    /**
     * Loads the named plugin and returns its context; null when the plugin is not installed.
     */
    public static Context fetchContext(String pluginName) {
        return isPluginInstalled(pluginName) ? getHostContext() : null;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return getPluginInfo(pluginName) != null;
    }

    public static boolean isPluginRunning(String pluginName) {
        return isPluginInstalled(pluginName);
    }

    /**
     * The installed plugin of that name; null when not installed.
     */
    public static PluginInfo getPluginInfo(String pluginName) {
        if (pluginName == null) {
            return null;
        }
        for (PluginInfo info : getPluginInfoList()) {
            if (pluginName.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * The installed plugins; none in this build.
     */
    public static List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>();
    }
}
