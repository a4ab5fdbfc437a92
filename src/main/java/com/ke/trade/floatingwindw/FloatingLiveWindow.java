/*
 * Owns the system overlay window that shows a FloatingLayout holding a video view and a cover
 * view, and moves those views in and out of it. init must run first: it creates the layout and,
 * through ensureWindowManager, the WindowManager and its layout params, which start at the
 * layout's saved position. show and hide attach and detach the layout depending on whether it has
 * a window token. destroy tears everything down, after which init must run again before other
 * methods are used.
 */
package com.ke.trade.floatingwindw;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

public class FloatingLiveWindow {
    public static final String KEY_FLOATING_WINDOW = "key_floating_window";
    private WindowManager mFloatingWindow;
    private Context mContext;
    private View mVideoView;
    private View mOverView;
    private FloatingLayout mFloatingContainer;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Tracks the most recent show or hide call, not whether the window is actually attached.
     */
    private boolean isShowing = false;
    /**
     * Changed only through setFloated and read through isFloated; nothing in this class changes
     * the window based on it.
     */
    private boolean isFloated = false;

    public void init(Context context) {
        mContext = context;
        mFloatingContainer = new FloatingLayout(context);
        ensureWindowManager();
    }

    public void setClickListener(FloatingLayout.ClickListener clickListener) {
        mFloatingContainer.setClickListener(clickListener);
    }

    /**
     * 添加VideoView
     *
     * @param videoView
     */
    public void addVideoView(View videoView) {
        // A view can have only one parent, so it is detached from any current ViewGroup first;
        // otherwise addView would throw.
        ViewParent viewParent = videoView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(videoView);
        }
        // Only the latest view is remembered, so getVideoView can detach only that one.
        this.mVideoView = videoView;
        mFloatingContainer.addChild(mVideoView);
    }

    /**
     * 添加遮罩View
     *
     * @param overView
     */
    public void addOverView(View overView) {
        ViewParent viewParent = overView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(overView);
        }
        this.mOverView = overView;
        mFloatingContainer.addChild(mOverView);
    }

    /**
     * 取出VideoView
     *
     */
    public View getVideoView() {
        // Detaches the video view from the floating container and returns it so the caller can
        // attach it elsewhere; returns null if no video view was added.
        if (mVideoView != null) {
            mFloatingContainer.removeChild(mVideoView);
        }
        return mVideoView;
    }

    /**
     * 取出遮罩View
     *
     */
    public View getOverView() {
        if (mOverView != null) {
            mFloatingContainer.removeChild(mOverView);
        }
        return mOverView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isFloated() {
        return isFloated;
    }

    public void setFloated(boolean floated) {
        isFloated = floated;
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        ensureWindowManager();
        isShowing = true;
        // A null window token means the layout is not attached yet, so repeated show calls add it
        // only once.
        if (mFloatingContainer.getWindowToken() == null) {
            mFloatingWindow.addView(mFloatingContainer, mLayoutParams);
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        isShowing = false;
        if (mFloatingWindow != null) {
            if (mFloatingContainer.getWindowToken() != null) {
                // removeViewImmediate detaches before returning, so the views can be moved to
                // another parent right after hide.
                mFloatingWindow.removeViewImmediate(mFloatingContainer);
            }
        }
    }

    private void ensureWindowManager() {
        // Creates the window manager and params once; later calls, including the one from show,
        // reuse them.
        if (mFloatingWindow != null) {
            return;
        }
        //在程序退到后台之后，继续弹窗视频小屏
        mFloatingWindow = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        //设置WindowManager.LayoutParams的相关参数
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The starting position is read from the layout, so mFloatingContainer must exist before
        // this runs, which init arranges.
        mLayoutParams.x = mFloatingContainer.getParamsX();
        mLayoutParams.y = mFloatingContainer.getParamsY();
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, and these
        // are the values FloatingLayout's drag code adds its deltas to.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows, while
        // older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable, so key input keeps going to the windows behind it; the screen stays on
        // while the overlay is attached.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;

    }

    public void destroy() {
        try {
            // Teardown runs only if init created a window manager, but the context is cleared in
            // every case.
            if (null != mFloatingWindow) {
                hide();
                if (mFloatingContainer != null) {
                    mFloatingContainer.removeAllViews();
                }
                mFloatingWindow = null;
                mFloatingContainer = null;
            }
            this.mContext = null;
        } catch (Throwable t) {
        }
    }

}
