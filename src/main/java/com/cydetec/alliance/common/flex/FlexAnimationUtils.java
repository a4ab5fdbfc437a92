/*
 * Stretches a header view while the user pulls and animates it back afterwards. The pull helpers
 * turn the raw drag distance into a damped growth, capped at the base height plus the given limit.
 * They scale the width by the same ratio so the aspect is kept, and shift the widened view left by
 * half its extra width unless its parent is a RelativeLayout. The reset helper animates height,
 * width and horizontal shift back to the given base values together. Callers pass the unstretched
 * size, so it must be measured before the first pull.
 */
package com.cydetec.alliance.common.flex;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class FlexAnimationUtils {

    /**
     * 拉动
     */
    public static void pullAnimator(final View headerView, final int height, final int width, final int dy, final int MAX_PULL_HEIGHT) {
        if (headerView == null) {
            return;
        }
        // Damps the drag with dy^0.8: dy 100 gives 39. A negative dy makes Math.pow return NaN,
        // which casts to 0, so an upward drag leaves the view at its base size.
        int pullDistance = (int) Math.pow(dy, 0.8);

        int maxPullHeight = height + MAX_PULL_HEIGHT;
        int headerViewHeight = Math.min(maxPullHeight, pullDistance + height);
        // Width follows the height ratio: a 300x600 base pulled by 39 gives height 339 and width
        // 339/300*600 = 678.
        int headerViewWidth = (int) (((float) headerViewHeight / height) * width);
        headerView.getLayoutParams().height = headerViewHeight;
        headerView.getLayoutParams().width = headerViewWidth;

        int offset = (headerViewWidth - width) / 2;
        // Shifting left by half the growth (39 in the 678 example) keeps the widened view centred;
        // under a RelativeLayout no shift is applied.
        int horizontalOffset = (headerView.getParent() == null||!(headerView.getParent() instanceof RelativeLayout)) ? offset : 0;
        headerView.setTranslationX(-horizontalOffset);
        headerView.requestLayout();
    }

    /**
     * 拉动
     */
    public static void pullAnimator(final View headerView, final int backgroundHeight, final int backgroundWidth, final View headerView2, final int headerHeight, final int headerWidth, final int dy, final int MAX_PULL_HEIGHT) {
        if (headerView == null) {
            return;
        }
        int pullDistance = (int) Math.pow(dy, 0.8);

        int maxPullHeight = backgroundHeight + MAX_PULL_HEIGHT;
        int headerViewHeight = Math.min(maxPullHeight, pullDistance + backgroundHeight);
        int headerViewWidth = (int) (((float) headerViewHeight / backgroundHeight) * backgroundWidth);
        headerView.getLayoutParams().height = headerViewHeight;
        headerView.getLayoutParams().width = headerViewWidth;

        int offset = (headerViewWidth - backgroundWidth) / 2;
        int horizontalOffset = (headerView.getParent() == null||!(headerView.getParent() instanceof RelativeLayout)) ? offset : 0;
        headerView.setTranslationX(-horizontalOffset);

        // The second view grows by the same damped distance, capped by its own height plus the
        // limit, and takes the same shift as the first view.
        int headerViewHeight2 = Math.min(headerHeight + MAX_PULL_HEIGHT, pullDistance + headerHeight);
        int headerViewWidth2 = (int) (((float) headerViewHeight2 / headerHeight) * headerWidth);

        headerView2.getLayoutParams().height = headerViewHeight2;
        headerView2.getLayoutParams().width = headerViewWidth2;
        headerView2.setTranslationX(-horizontalOffset);

        headerView2.requestLayout();
    }

    /**
     * 回弹
     */
    public static void resetAnimator(final View headerView, final int height, final int width) {
        if (headerView == null) return;

        // Each animator starts from the view's current, possibly stretched, value, so the
        // spring-back continues from wherever the pull left it.
        ValueAnimator HeaderViewHeightAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, height);
        HeaderViewHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (int) animation.getAnimatedValue();
                headerView.getLayoutParams().height = current;
            }
        });

        ValueAnimator HeaderViewWidthAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().width, width);
        HeaderViewWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (int) animation.getAnimatedValue();
                headerView.getLayoutParams().width = current;
            }
        });

        ValueAnimator translationAnimator = ValueAnimator.ofInt((int) headerView.getTranslationX(), 0);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (int) animation.getAnimatedValue();
                headerView.setTranslationX(current);
                // Only this listener requests layout; because the three animators run together, it
                // also applies the height and width written by the other two each frame.
                headerView.requestLayout();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // All three properties return over 100 ms with the same easing.
        animatorSet.setDuration(100);

        animatorSet.play(HeaderViewHeightAnimator).with(HeaderViewWidthAnimator).with(translationAnimator);
        animatorSet.start();
    }

}
