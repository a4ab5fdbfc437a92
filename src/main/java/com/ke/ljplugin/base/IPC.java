package com.ke.ljplugin.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.cydetec.common.utils.ContextHolder;

import java.util.List;

/**
 * Process facts of the plugin framework. This build runs in one process, which is also the
 * framework's persistent process.
 */
public class IPC {

    private IPC() {
    }

    /**
     * The name of the persistent process: the app's main process, named after the package.
     */
    public static String getPersistentProcessName() {
        Context context = ContextHolder.appContext();
        return context == null ? "" : context.getApplicationInfo().processName;
    }

    /**
     * The pid of the named process of this app; -1 when no such process runs.
     */
    public static int getPidByProcessName(String processName) {
        Context context = ContextHolder.appContext();
        if (context == null || processName == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return processName.equals(context.getApplicationInfo().processName) ? Process.myPid() : -1;
    }
}
