/*
 * On Android P and later, gives WebView in any non-main process its own data directory by using
 * the process name as the suffix, then runs the device-specific lock-file handling for that
 * directory.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * @ClassName: DirectorySuffixUtil
 * @Description: webview多进程问题适配
 */
public class DirectorySuffixUtil {


    public static void setDataDirectorySuffix(Activity context) {
        // Application.getProcessName and WebView.setDataDirectorySuffix both need API 28, so
        // earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = Application.getProcessName();
        try {
            // 判断是否为非主进程
            if (!TextUtils.equals(context.getPackageName(), processName)) {
                // 为当前进程设置WebView数据目录后缀
                WebView.setDataDirectorySuffix(processName);

                // 处理nubia设备上的webview锁文件
                NubiaCrashUtil.handleNubiaAndroidPLockedFile(processName, context);
            }
        } catch (Throwable e) {
            // IllegalStateException 表示已设置过，忽略
            if (!(e instanceof IllegalStateException)) {
                // 上报错误
                CustomerErrorReportUtil.createFailedReport("more than one process","setDataDirectorySuffix message:" + e.getMessage());
            }
        }
    }
}
