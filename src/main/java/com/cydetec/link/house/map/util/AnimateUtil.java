package com.cydetec.link.house.map.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Slide animations of the map screen's title bars and filter bar.
 */
public class AnimateUtil {

    private static final long DURATION = 300;

    /**
     * Slides the view up out of sight, then hides it.
     */
    public static void hideTitleBarAnim(final View titleBar) {
        if (titleBar == null) {
            return;
        }
        titleBar.animate().cancel();
        titleBar.animate().translationY(-titleBar.getHeight()).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * Shows the view and slides it down into place.
     */
    public static void showTitleBarAnim(View titleBar) {
        if (titleBar == null) {
            return;
        }
        titleBar.animate().cancel();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTranslationY(-titleBar.getHeight());
        titleBar.animate().translationY(0).setDuration(DURATION).start();
    }

    /**
     * Brings the options bar above its siblings in parent and fades it in.
     */
    public static void showOptionsAnimAndBringToFront(ViewGroup parent, View options) {
        if (parent == null || options == null) {
            return;
        }
        parent.bringChildToFront(options);
        options.setVisibility(View.VISIBLE);
        options.setAlpha(0f);
        options.animate().alpha(1f).setDuration(DURATION).start();
    }
}
