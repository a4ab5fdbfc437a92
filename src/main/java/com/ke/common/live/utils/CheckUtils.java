/*
 * Guards a view against repeated taps by disabling it, then posting a task on the view that
 * re-enables it after a delay (2000 ms by default). Enabled and clickable are always switched
 * together.
 */
package com.ke.common.live.utils;

import android.view.View;

/**
 * 限制连续点击 工具类
 */
public class CheckUtils {
    /**
     * 默认间隔时间
     */
    private static final int DEFAULT_BTN_INTERVAL = 2000;

    /**
     * 设置 setEnabled(false)/setClickable(false) 2秒
     *
     * @param view
     */
    public static void checkQuickClick(final View view) {
        checkQuickClick(view, DEFAULT_BTN_INTERVAL);
    }

    /**
     * 设置 setEnabled(false)/setClickable(false)
     *
     * @param view
     * @param time 多久后可以再点击
     */
    public static void checkQuickClick(final View view, int time) {
        switchClickState(false, view);
        // Each call posts its own re-enable, so an earlier pending one still fires on its original
        // schedule.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchClickState(true, view);
            }
        }, time);
    }

    public static void switchClickState(boolean isEnabled, final View view) {
        view.setEnabled(isEnabled);
        view.setClickable(isEnabled);
    }
}
