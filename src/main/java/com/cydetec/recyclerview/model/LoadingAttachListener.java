package com.cydetec.recyclerview.model;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Pauses a load-more model's spin while its view is off the window and resumes it when the view
 * returns. The model hands in its current animator, which it replaces on each start.
 */
public abstract class LoadingAttachListener implements View.OnAttachStateChangeListener {

    protected abstract ObjectAnimator loadingAnimator();

    @Override
    public void onViewAttachedToWindow(View v) {
        ObjectAnimator animator = loadingAnimator();
        if (animator != null && animator.getTarget() == v) {
            animator.resume();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ObjectAnimator animator = loadingAnimator();
        if (animator != null && animator.getTarget() == v) {
            animator.pause();
        }
    }
}
