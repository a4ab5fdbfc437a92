package com.ke.live.compose.utils;

import android.view.View;

/**
 * Small view animations.
 */
public class AnimUtil {
    private static final long DURATION = 300;

    /**
     * Shows the view and fades it in from transparent.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }
}
