/*
 * Keeps the activity's content view sized to the visible window area while the soft keyboard shows
 * and hides. assistActivity builds a helper that registers a global-layout listener on the first
 * child of android.R.id.content. On each layout pass the listener measures the visible height and,
 * if it changed, writes it into that child's FrameLayout height.
 */
package com.cydetec.link.platform.web.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.web.CommonWebViewActivity;

/**
 * 键盘弹起时根据可见区域调整页面内容高度
 */
public class ResizableWebHelper {

    private static final long DELAY_MS = 2000L; // ms

    private Activity mActivity;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first nonzero measurement is always applied.
     */
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;
    private int mNavigationBarHeight;

    public static void assistActivity(Activity activity) {
        new ResizableWebHelper(activity);
    }

    private ResizableWebHelper(Activity activity) {
        mActivity = activity;
        final FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // With no content child there is nothing to resize, so no listener is registered.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast assumes the child's parent is the FrameLayout content view.
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        /*
		 * 获取底部导航栏高度
         */
        if (mActivity != null && mActivity.getWindow() != null
                && mActivity.getWindow().getDecorView() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    mNavigationBarHeight = insets.getStableInsetBottom();
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // The gap between the root height and the usable height counts as a keyboard once it
            // exceeds a quarter of the root. For example, root 2000 and usable 1200 give 800 >
            // 500, so the height becomes 1200.
            int keyboardHeight = rootViewHeight - usableHeightNow;
            if (keyboardHeight > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                mFrameLayoutParams.height = rootViewHeight - keyboardHeight;
            } else {
                // keyboard probably just became hidden
                mFrameLayoutParams.height = usableHeightNow;
            }
            // Each change is stored as the new baseline, so equal measurements on later passes do
            // no layout work.
            mChildOfContent.setLayoutParams(mFrameLayoutParams);
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Rect mainRect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mainRect);
        /*
        1、 top为0时，直接返回r.bottom - r.top
        2、 top非0时，针对B端隐藏导航的情况，加上状态栏高度
         */
        if (mainRect.top != 0) {
            if (mActivity != null && mActivity instanceof CommonWebViewActivity &&
                    (((CommonWebViewActivity) mActivity).isHideNav ||
                    (((CommonWebViewActivity) mActivity).getWebViewFragment() != null &&
                    ((CommonWebViewActivity) mActivity).getWebViewFragment().hideStatusBarForB))) {
                //B端隐藏导航时，需要加上状态栏高度
                return (r.bottom - r.top) + UIUtils.getStatusBarHeight();
            }
        }
        return r.bottom - r.top;
    }

}
