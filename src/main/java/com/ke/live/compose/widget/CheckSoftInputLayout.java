/*
 * A RelativeLayout that passes each size change on to one optional listener, after super has
 * handled it; setOnResizeListener replaces any earlier listener, and null removes it.
 */
package com.ke.live.compose.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CheckSoftInputLayout extends RelativeLayout {

    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        OnResizeListener onResizeListener = mOnResizeListener;
        if (onResizeListener != null) {
            onResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    private OnResizeListener mOnResizeListener;

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        mOnResizeListener = onResizeListener;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Receives the new and old width and height exactly as View.onSizeChanged passed them.
     */
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
