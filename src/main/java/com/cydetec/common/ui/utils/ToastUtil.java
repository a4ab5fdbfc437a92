/*
 * Shows a short toast on the application context when there is one, and on the given context
 * otherwise. A null context or an empty or null message shows nothing, and the resource overload
 * resolves its text and then goes through the same checks.
 */
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; empty messages are not shown.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        if (context != null) {
            toast(context, context.getString(resId));
        }
    }
}
