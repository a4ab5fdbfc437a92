/*
 * Shows short toasts using the custom layout kepage_ui_toast, with the message placed in its
 * tv_live_toast text view. Both display paths throw NullPointerException on a null context and do
 * nothing for null or empty text. On Android 7.1 they set the view through FixedToastCompat, so
 * the toast's views carry a ToastContext; other versions set the view directly.
 */
package com.cydetec.common.kepage.util.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.kepage.core.R;

public class ToastWrapperUtil {

    public static void toast(Context context, String content) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        if (toast == null) {
            return;
        }
        // This inflated view replaces the toast's default view, so it is given the same text that
        // was passed to makeText.
        View view = LayoutInflater.from(context).inflate(R.layout.kepage_ui_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_live_toast);
        textView.setText(content);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // makeText patches the default view, then setView patches the inflated view before
            // show is called.
            FixedToastCompat.makeText(context, toast).setView(view);
        } else {
            toast.setView(view);
        }
        toast.show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        Resources resources = context.getResources();
        // Resources.getString throws NotFoundException if resId is not a string resource.
        String content = resources.getString(resId);
        toast(context, content);
    }

    public static void toastInCenter(Context context, String text) {
        toastWithGravity(context, text, Gravity.CENTER);
    }

    public static void toastWithGravity(Context context, String content, int gravity) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        if (toast == null) {
            return;
        }
        // Both offsets are zero, so only the gravity decides where the toast appears.
        toast.setGravity(gravity, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.kepage_ui_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_live_toast);
        textView.setText(content);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            FixedToastCompat.makeText(context, toast).setView(view);
        } else {
            toast.setView(view);
        }
        toast.show();
    }
}
