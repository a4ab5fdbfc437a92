/*
 * Shows a text tip inside a given ViewGroup that slides down from above, stays briefly, slides
 * back up and then removes itself. toggleTipFromView inflates and adds the tip, then waits for a
 * pre-draw pass before performToggleAnimation starts the animation. tipView and animatorSet only
 * ever refer to the most recent tip and animation.
 */
package com.cydetec.alliance.business.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cydetec.alliance.business.R;
import com.cydetec.common.utils.device.DensityUtil;

public class RefreshTipManager {

    TextView tipView;

    private AnimatorSet animatorSet;

    /**
     * An empty or null message adds nothing. Each call inflates a new tip, and tipView keeps only
     * the latest; each end listener removes the tip its own animation ran on.
     */
    public void toggleTipFromView(ViewGroup root, String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }

        tipView = (TextView) LayoutInflater.from(root.getContext()).inflate(R.layout.business_tip_view, root, false);
        tipView.setText(content);
        root.addView(tipView);

        tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it fire once per tip; otherwise every later
                // frame would restart the animation.
                tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                performToggleAnimation();
                // Returning false cancels this draw pass, so the tip is never drawn at its resting
                // position before the slide-in moves it up.
                return false;
            }
        });
    }

    void performToggleAnimation() {
        final TextView tip = tipView;
        // Travel distance is 40dp converted to pixels, matching the offset the tip starts from and
        // returns to.
        int height = DensityUtil.dip2px(tipView.getContext(), 40f);
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(tipView, View.TRANSLATION_Y, -height, 0);
        // Only an end value is given, so this animator goes from the property's current value to
        // -height.
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(tipView, View.TRANSLATION_Y, -height);
        slideInAnimator.setDuration(1000);
        slideOutAnimator.setDuration(1000);
        // Both animators start together: slide-in runs from 0 to 1000 ms, the tip rests until 3000
        // ms, and slide-out runs to 4000 ms, when the end listener fires.
        slideOutAnimator.setStartDelay(3000);
        animatorSet = new AnimatorSet();
        animatorSet.play(slideInAnimator).with(slideOutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tip == null) {
                    return;
                }
                ViewGroup parent = (ViewGroup) tip.getParent();
                // The parent is null if the tip has already been detached, and removeView is then
                // skipped.
                if (parent != null) {
                    parent.removeView(tip);
                }
            }
        });
        animatorSet.start();
    }

}
