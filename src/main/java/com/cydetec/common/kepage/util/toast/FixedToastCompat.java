/*
 * Wraps a Toast and, only on Android 7.1 (API 25, N_MR1), uses reflection to swap the context of
 * the toast's view for a ToastContext. The window manager reached through that context's
 * application context then ignores BadTokenException when the view is added. makeText patches the
 * toast's current view, and setView patches each replacement view. The remaining methods delegate
 * to the toast and return 0 or null when there is no toast.
 */
package com.cydetec.common.kepage.util.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

public class FixedToastCompat {

    private Toast toast;

    private FixedToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static FixedToastCompat makeText(Context context, Toast toast) {
        FixedToastCompat fix = new FixedToastCompat(toast);
        setContextCompat(toast.getView(), new ToastContext(context));
        return fix;
    }

    public void setView(View view) {
        if (toast != null) {
            toast.setView(view);
            // The replacement view is wrapped around its own context rather than the one passed to
            // makeText.
            setContextCompat(view, new ToastContext(view.getContext()));
        }
    }

    public void show() {
        if (toast != null)
            toast.show();
    }

    public void setDuration(int duration) {
        if (toast != null)
            toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null)
            toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        if (toast != null)
            toast.setMargin(horizontalMargin, verticalMargin);
    }

    public void setText(int resId) {
        if (toast != null)
            toast.setText(resId);
    }

    public void setText(CharSequence text) {
        if (toast != null)
            toast.setText(text);
    }

    public float getHorizontalMargin() {
        if (toast != null)
            return toast.getHorizontalMargin();
        return 0;
    }

    public float getVerticalMargin() {
        if (toast != null)
            return toast.getVerticalMargin();
        return 0;
    }

    public int getDuration() {
        if (toast != null)
            return toast.getDuration();
        return 0;
    }

    public int getGravity() {
        if (toast != null)
            return toast.getGravity();
        return 0;
    }

    public int getXOffset() {
        if (toast != null)
            return toast.getXOffset();
        return 0;
    }

    public int getYOffset() {
        if (toast != null)
            return toast.getYOffset();
        return 0;
    }

    public View getView() {
        if (toast != null)
            return toast.getView();
        return null;
    }

    private static void setContextCompat(View view, Context context) {
        // On every other API level this method does nothing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Writes View's private mContext field. If the field is missing or inaccessible,
                // or the view is null, the exception is printed and the view is left unchanged.
                Field mContext = View.class.getDeclaredField("mContext");
                mContext.setAccessible(true);
                mContext.set(view, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
