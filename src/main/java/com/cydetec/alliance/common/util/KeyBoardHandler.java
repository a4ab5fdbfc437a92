/*
 * Tracks the soft keyboard showing or hiding for each Activity and posts a KeyBoardEvent whenever
 * that state changes. onCreate adds a global-layout listener to the window's decor view. It keeps
 * the listener in listeners and the last state in isShows, both keyed by Activity. onDestroy must
 * get the same Activity so it can drop both entries, post a hidden event and unregister the
 * listener; without it, the listener and the map entries stay behind.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cydetec.alliance.common.event.KeyBoardEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 监听键盘上弹和下降
 */
public class KeyBoardHandler {

    /**
     * One handler can serve several screens; onDestroy needs the stored listener to unregister it
     * from the same view tree.
     */
    private Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();
    private Map<Activity, Boolean> isShows = new HashMap<>();

    public KeyBoardHandler() {};

    /**
     * Activity onCreate 中调用
     * @param activity
     */
    public void onCreate(final Activity activity) {
        if (activity == null) {
            return;
        }
        //通过 100dp 来判断键盘是否弹起
        final int minKeyBoardHeight = UIUtils.dip2px(activity, 100.0F);
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                // 可见窗口无法覆盖的高度
                int keyBoardHeight = decorView.getRootView().getHeight() - visibleFrame.height();
                // The height is in pixels, so the threshold scales with density. For example, at
                // density 3 the cutoff is 300px: 900px uncovered counts as shown, and 120px does
                // not.
                boolean isShow = keyBoardHeight > minKeyBoardHeight ? true : false;
                // The first layout after onCreate finds no entry, so it always posts the initial
                // state, hidden or shown.
                Boolean lastShow = isShows.get(activity);
                //如果未变，直接Return
                if (lastShow != null && isShow == lastShow.booleanValue()) {
                    return;
                }
                isShows.put(activity, isShow);
                onKeyBoardStatusChanged(isShow, keyBoardHeight);
            }
        };
        listeners.put(activity, layoutListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Activity 的onDestroy中调用
     * @param activity
     */
    public void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        isShows.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = listeners.remove(activity);
        if (layoutListener != null) {
            // Posts a hidden event only when a listener was registered for this Activity, so
            // subscribers see the keyboard go down when the screen closes. A second onDestroy for
            // the same Activity posts nothing.
            onKeyBoardStatusChanged(false, 0);
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void onKeyBoardStatusChanged(boolean isShow, int keyBoardHeight) {
        PluginEventBusUtil.post(new KeyBoardEvent(isShow, keyBoardHeight));
    }
}
