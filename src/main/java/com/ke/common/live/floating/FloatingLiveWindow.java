/*
 * Shows one FloatingLiveContainer as an overlay window through WindowManager. init must run first:
 * it stores the context, creates the container and then builds the window layout params from the
 * container's stored position. addVideoView/addOverView place views in the container, and
 * getVideoView/getOverView take them back out so a caller can reattach them elsewhere. show/hide
 * attach and detach the window, and destroy clears everything so a later init starts fresh. The
 * close button finishes the context Activity, and a tap opens CommonLiveAudienceActivity with
 * KEY_FLOATING_WINDOW set to true.
 */
package com.ke.common.live.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.live.basic.utils.UIUtils;

public class FloatingLiveWindow {
    /**
     * Intent extra put as true when the floating window is tapped.
     */
    public static final String KEY_FLOATING_WINDOW = "key_floating_window";

    private Context mContext;
    private WindowManager mFloatingWindow;
    private FloatingLiveContainer mFloatingContainer;
    /**
     * Last views handed in. They stay referenced after removal so the getters can return them.
     */
    private View  mOverView;
    private View  mVideoView;
    /**
     * Tracks the requested state. show sets it before attempting addView, so it reads true even if
     * the add throws and the exception is swallowed.
     */
    private boolean isShowing = false;
    /**
     * Only set from outside through setFloated; nothing in this class reads it.
     */
    private boolean isFloated = false;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * The container must exist before ensureWindowManager reads its position, hence this order.
     */
    public void init(Context context) {
        mContext = context;
        ensureFloatingContainer();
        ensureWindowManager();
    }

    public void addVideoView(View child) {
        if (child == null) {
            return;
        }
        // The reference is stored even when no container can be made because there is no context
        // yet.
        mVideoView = child;
        FloatingLiveContainer container = ensureFloatingContainer();
        if (container != null) {
            container.addChild(child);
        }
    }

    public void addOverView(View child) {
        if (child == null) {
            return;
        }
        mOverView = child;
        FloatingLiveContainer container = ensureFloatingContainer();
        if (container != null) {
            container.addChild(child);
        }
    }

    /**
     * Detaches the view from the container before returning it, so the caller can give it a new
     * parent. A second call returns the same view, and its remove has nothing to do.
     */
    public View getVideoView() {
        if (mVideoView != null) {
            FloatingLiveContainer container = ensureFloatingContainer();
            if (container != null) {
                container.removeChild(mVideoView);
            }
        }
        return mVideoView;
    }

    public View getOverView() {
        if (mOverView != null) {
            FloatingLiveContainer container = ensureFloatingContainer();
            if (container != null) {
                container.removeChild(mOverView);
            }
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

    public void show() {
        ensureWindowManager();
        this.isShowing = true;
        try {
            FloatingLiveContainer container = ensureFloatingContainer();
            // A null window token means the container is not attached yet, which keeps show from
            // adding it twice.
            if (container != null && container.getWindowToken() == null) {
                mFloatingWindow.addView(container, mLayoutParams);
            }
        } catch (Exception e) {
        }
    }

    public void hide() {
        this.isShowing = false;
        try {
            FloatingLiveContainer container = ensureFloatingContainer();
            // removeViewImmediate detaches synchronously, so the container has no parent when this
            // returns.
            if (mFloatingWindow != null && container != null && container.getWindowToken() != null) {
                mFloatingWindow.removeViewImmediate(container);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lazily creates the container and returns null while mContext is null, that is, before init
     * or after destroy.
     */
    private FloatingLiveContainer ensureFloatingContainer() {
        if (mFloatingContainer == null && mContext != null) {
            mFloatingContainer = new FloatingLiveContainer(mContext);
            mFloatingContainer.setClickListener(new FloatingLiveContainer.ClickListener() {
                @Override
                public void onFinishClick(View v) {
                    // The close button does nothing unless the context is an Activity.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }

                @Override
                public void onFloatingClick(View v) {
                    if (mContext == null || TextUtils.isEmpty(mContext.getPackageName())) {
                        return;
                    }
                    Intent intent = new Intent(mContext, CommonLiveAudienceActivity.class);
                    intent.putExtra(KEY_FLOATING_WINDOW, true);
                    mContext.startActivity(intent);
                }
            });
        }
        return mFloatingContainer;
    }

    private void ensureWindowManager() {
        if (mFloatingWindow != null) {
            return;
        }
        // Runs once; later calls return early, so the position is taken from the container only
        // when the params are first built.
        mFloatingWindow = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = UIUtils.getPixel(116);
        mLayoutParams.height = UIUtils.getPixel(212);
        mLayoutParams.x = mFloatingContainer.getParamsX();
        mLayoutParams.y = mFloatingContainer.getParamsY();
        // TOP|LEFT makes x and y offsets from the screen's top-left corner, matching how the
        // container computes its default position.
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // From Android O, overlays from apps must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE leaves key input to the window behind, and KEEP_SCREEN_ON keeps the
        // display awake while the overlay is shown.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
    }

    /**
     * hide detaches the window, then removeAllViews releases the child views. Nulling the fields
     * means a later init builds a new container and new params. mVideoView and mOverView are left
     * as they are.
     */
    public void destroy() {
        try {
            if (mFloatingWindow != null) {
                hide();
                if (mFloatingContainer != null) {
                    mFloatingContainer.removeAllViews();
                }
                mFloatingWindow = null;
                mFloatingContainer = null;
            }
            mContext = null;
        } catch (Throwable e) {
        }
    }
}
