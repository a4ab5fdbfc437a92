/*
 * Wraps a platform Toast and forwards each call to it. Both makeText factories, and setView, swap
 * the toast view's context for a ToastContext built from the caller's context and the toast. The
 * swap is done by reflection on View's mContext field and only on API level 25 (N_MR1), so on
 * every other level the class behaves like a plain Toast.
 */
package com.cydetec.alliance.common.util.toast;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Functional:
 * 跟系统 Toast 的功能一致，
 * 做了一层封装，添加了兼容处理
 */
public class ToastCompat {

    /**
     * Set once by the private constructor from Toast.makeText. If it were ever null, each
     * forwarder would do nothing and each getter would return 0 or null.
     */
    private Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastCompat toastCompat = new ToastCompat(toast);
        // This must run after makeText so the default view already exists. The wrapper is returned
        // whether or not the swap succeeded.
        setContextCompat(toast.getView(), new ToastContext(context, toast));
        return toastCompat;
    }

    public static ToastCompat makeText(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        ToastCompat toastCompat = new ToastCompat(toast);
        setContextCompat(toast.getView(), new ToastContext(context, toast));
        return toastCompat;
    }

    public void setView(View view) {
        if (toast != null) {
            toast.setView(view);
            // view must not be null. Its own context becomes the base of the ToastContext, which
            // may differ from the one given to makeText.
            setContextCompat(view, new ToastContext(view.getContext(), toast));
        }
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setDuration(int duration) {
        if (toast != null) {
            toast.setDuration(duration);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        if (toast != null) {
            toast.setMargin(horizontalMargin, verticalMargin);
        }
    }

    public void setText(int resId) {
        if (toast != null) {
            toast.setText(resId);
        }
    }

    public void setText(CharSequence s) {
        if (toast != null) {
            toast.setText(s);
        }
    }

    public float getHorizontalMargin() {
        return toast != null ? toast.getHorizontalMargin() : 0;
    }

    public float getVerticalMargin() {
        return toast != null ? toast.getVerticalMargin() : 0;
    }

    public int getDuration() {
        return toast != null ? toast.getDuration() : 0;
    }

    public int getGravity() {
        return toast != null ? toast.getGravity() : 0;
    }

    public int getXOffset() {
        return toast != null ? toast.getXOffset() : 0;
    }

    public int getYOffset() {
        return toast != null ? toast.getYOffset() : 0;
    }

    public View getView() {
        return toast != null ? toast.getView() : null;
    }

    private static void setContextCompat(@NonNull View source, @NonNull Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(source, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
