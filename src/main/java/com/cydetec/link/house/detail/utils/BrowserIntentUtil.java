/*
 * Opens a URL with an ACTION_VIEW intent from an Activity, and does nothing for a null activity or
 * an empty url.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * 用系统浏览器打开外网展示页。
 */
public class BrowserIntentUtil {

    public static void intentToBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no installed app handles the intent, ActivityNotFoundException is caught and a "no
        // usable browser" toast is shown, so the caller never sees the exception.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtilWrapper.toast("未找到可用的浏览器");
        }
    }
}
