/*
 * Draws tip drawables over an Activity's content by adding one transparent, full-size TipView per
 * Activity and placing wrapped drawables on it next to target views. bind creates or reuses the
 * manager for an Activity. showTip moves the target's window position into the overlay's
 * coordinates, places the wrapper there with Gravity and adds it to the TipView. Both maps are
 * static, so their entries stay until the static unBind(Activity) removes them and detaches the
 * overlay.
 */
package com.cydetec.common.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TipDrawableManager {
    /**
     * One manager per Activity, created lazily by bind and removed only by the static unBind.
     */
    private static final Map<Activity, TipDrawableManager> sManagers = new HashMap<>();
    /**
     * Shared across all managers; a target View keeps its first wrapper until its Activity is
     * unbound, so later calls reuse it.
     */
    private static final Map<View, TipDrawableWrapper> sDrawables = new HashMap<>();

    /**
     * Cached status bar height in pixels; -1 means not yet computed, and it is computed once from
     * the first target's Activity.
     */
    private int statusHeight = -1;

    private TipView mTipView;

    private TipDrawableManager(TipView tipView) {
        mTipView = tipView;
    }

    public static TipDrawableManager bind(Activity activity) {
        TipDrawableManager manager = sManagers.get(activity);
        if (manager == null) {
            // The overlay is appended to the content container with MATCH_PARENT size, so it
            // covers the content and draws after the children already there.
            ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);

            TipView tipView = new TipView(activity);
            tipView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tipView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(tipView);

            manager = new TipDrawableManager(tipView);
            sManagers.put(activity, manager);
        }
        return manager;
    }

    public static void unBind(Activity activity) {
        // Only views whose getContext() is this exact Activity object are forgotten, and the
        // overlay is detached only if a manager existed.
        TipDrawableManager manager = sManagers.remove(activity);
        Iterator<View> it = sDrawables.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().getContext() == activity) {
                it.remove();
            }
        }
        if (manager != null) {
            manager.release();
        }
    }

    public void showTip(View target) {
        showTip(target, Gravity.RIGHT | Gravity.TOP);
    }

    public void showTip(View target, int gravity) {
        showTip(target, gravity, 0, 0);
    }

    public void showTip(View target, int gravity, int x, int y) {
        showTip(target, null, gravity, x, y);
    }

    public void showTip(View target, AbstractTipDrawable drawable, int gravity, int x, int y) {
        // A target that already has a wrapper keeps it, so a drawable passed on a later call is
        // ignored.
        TipDrawableWrapper wrapper = sDrawables.get(target);
        if (drawable == null) {
            drawable = new SimpleTipDrawable();
        }
        if (wrapper == null) {
            wrapper = new TipDrawableWrapper(drawable);
            sDrawables.put(target, wrapper);
        }

        // 计算出目标view在屏幕的位置,转换到TipView的坐标系
        Rect targetRect = new Rect(0, 0, target.getWidth(), target.getHeight());
        int[] location = new int[2];
        target.getLocationInWindow(location);

        // 减去状态栏高度
        int statusHeight = getStatusBarHeight((Activity) target.getContext());
        // For example, a target at window (100, 300) with a status bar of 75 px yields a rect
        // starting at (100, 225) in overlay coordinates.
        targetRect.offset(location[0], location[1] - statusHeight);

        // 遮罩上的相对位置
        Rect relativeRect = new Rect();
        // With RIGHT|TOP, a 20x20 wrapper, target rect (100,225,300,325) and x = y = 0, the result
        // is (280,225,300,245): the wrapper sits in the target's top-right corner.
        Gravity.apply(gravity, wrapper.getIntrinsicWidth(), wrapper
                .getIntrinsicHeight(), targetRect, x, y, relativeRect);
        wrapper.setBounds(relativeRect);

        wrapper.setVisible(true, false);
        mTipView.addDrawable(wrapper);
    }


    /**
     * Takes the wrapper off the overlay but keeps its map entry, so a later showTip reuses the
     * same wrapper.
     */
    public void unBind(View target) {
        TipDrawableWrapper wrapper = sDrawables.get(target);
        if (wrapper != null) {
            mTipView.removeDrawable(wrapper);
        }
    }

    /**
     * After this, mTipView is null, so the manager is not to be used again.
     */
    private void release() {
        if (mTipView != null) {
            mTipView.clearDrawables();
            ViewParent parent = mTipView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mTipView);
            }
            mTipView = null;
        }
    }


    /**
     * A fullscreen window gives 0; otherwise the system "status_bar_height" dimension is used,
     * falling back to 25dp (75 px at density 3.0).
     */
    private int getStatusBarHeight(Activity activity) {
        if (statusHeight != -1) {
            return statusHeight;
        }

        //当activity全屏显示的时候，这个值为0
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            statusHeight = 0;
            return statusHeight;
        }

        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        if (height == 0) {
            //25dp
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()));
        }
        statusHeight = height;
        return statusHeight;
    }

}
