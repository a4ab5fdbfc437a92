/*
 * Shows toasts through ToastUtil, using LibConfig's context when the caller gives none.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.ui.utils.ToastUtil;

public class ToastUtilWrapper {
    public static void toast(String message) {
        // Only the String and id overloads without a context drop null or empty text;
        // toast(Context, String) passes it on unchecked.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        toast(LibConfig.getContext(), message);
    }

    public static void toast(Context context, String msg) {
        ToastUtil.toast(context,msg);
    }

    public static void toast(Context context, int id) {
        toast(context, context.getResources().getString(id));
    }

    public static void toast(int id) {
        toast(LibConfig.getContext().getResources().getString(id));
    }
}
