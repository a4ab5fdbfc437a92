/*
 * Keeps the activity's content clear of the soft keyboard by setting the height of the first child
 * of android.R.id.content to the height of the visible window. assistActivity creates an instance,
 * and its global layout listener calls possiblyResizeChildOfContent on each layout pass. That
 * method compares computeUsableHeight with the last value it acted on and sets the child's layout
 * height. On Android 10 and later, a window insets listener also records the stable bottom inset,
 * which serves as the navigation bar height while the keyboard is judged closed.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 修复键盘弹出的时候输入框被遮挡的问题。
 */
public class ResizableHelper {
    private Activity mActivity;
    private View mChildOfContent;
    /**
     * Last usable height acted on; it starts at 0, so the first layout pass with a nonzero height
     * resizes.
     */
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;
    /**
     * Stays 0 below Android 10, because no insets listener is set there.
     */
    private int mNavigationBarHeight;
    private static final long DELAY_MS = 2 * 1000;

    public static void assistActivity(Activity activity) {
        // The instance is not stored anywhere; the listeners registered in the constructor keep it
        // reachable.
        new ResizableHelper(activity);
    }

    private ResizableHelper(final Activity activity) {
        mActivity = activity;
        FrameLayout content = (FrameLayout) this.mActivity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // An empty content frame leaves both listeners unregistered.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // The cast holds because the child's parent is the content FrameLayout; the listener
        // registered above fires on a later layout pass, after this field is set.
        mFrameLayoutParams = (FrameLayout.LayoutParams)
                mChildOfContent.getLayoutParams();

        if (mActivity != null && mActivity.getWindow() != null
                && mActivity.getWindow().getDecorView() != null
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    mNavigationBarHeight = windowInsets.getStableInsetBottom();
                    return windowInsets;
                }
            });
        }
    }

    private void possiblyResizeChildOfContent() {

        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as an open keyboard: with a
            // root of 2000 and a usable height of 1200, the difference 800 is above 500, so the
            // height becomes 1200; at 1900 the difference of 100 is not, so the height becomes
            // 2000 minus the navigation bar height.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mFrameLayoutParams.height = usableHeightSansKeyboard - mNavigationBarHeight;
            }
            mChildOfContent.requestLayout();

            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // If the decor's visible frame starts at the top edge, the child's frame height is used as
        // it is; otherwise the status bar height is added back, so a frame spanning 80..2000 with
        // an 80 px status bar gives 2000.
        if (rect.top == 0) {
            return (r.bottom - r.top);
        }
        return (r.bottom - r.top) + UIUtils.getStatusBarHeight();
    }
}
