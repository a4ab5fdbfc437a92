/*
 * Works around WebView problems on one device model running Android P; both methods do nothing on
 * any other model or version. One kills the current process when it is a non-main process whose
 * name contains "vr" or "guideroom". The other checks that process's WebView lock file and
 * replaces it with an empty file when the lock cannot be taken.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.common.utils.system.AppUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class NubiaCrashUtil {

    public static void nubiaKillProcess(Activity activity, WebView webView) {
        if (TextUtils.equals(Build.MODEL, "NX563J")
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String pkgName = activity.getPackageName();
            try {
                String processName = AppUtil.currentProcessName(activity);
                // Failures to read the process name are swallowed, and the process keeps running.
                if (!TextUtils.isEmpty(processName)
                        && !TextUtils.equals(pkgName, processName)
                        && (processName.contains("vr") || processName.contains("guideroom"))) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 处理nubia Android P上进程对应的webview_data.lock文件
     */
    public static void handleNubiaAndroidPLockedFile(String processName, Activity context) {
        if (TextUtils.equals(Build.MODEL, "NX563J")
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String lockFileName = "/webview_data.lock";
            // For a process named "app:web" the path is the data directory plus
            // /app_webview_app:web/webview_data.lock.
            String absolutePath = context.getDataDir().getAbsolutePath()
                    + "/app_webview_" + processName + lockFileName;
            File file = new File(absolutePath);
            if (!file.exists()) {
                return;
            }

            // 释放锁
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // Getting the lock means nothing holds it, so it is released at once and the file
                // is kept.
                FileLock lock = raf.getChannel().tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    // 锁没释放，直接删除
                    createFile(file, file.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception the file is deleted if present and then recreated; if
                // deletion fails nothing is created.
                createFile(file, file.exists() ? file.delete() : false);
            }
        }
    }

    private static void createFile(File file, boolean delete) {
        try {
            // Creates the empty file only when the deletion succeeded and the file is not already
            // back.
            if (delete && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
