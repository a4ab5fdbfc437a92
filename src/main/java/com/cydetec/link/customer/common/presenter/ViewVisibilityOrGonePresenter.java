/*
 * Animates a view's layout height between its recorded height and zero: setCurrentMove(true)
 * collapses it and setCurrentMove(false) expands it back. The full height is taken in the
 * constructor, or after the first layout pass if the view has not been measured yet, and
 * setViewHeight can override it. Repeated requests in the same direction are ignored through mIsUp
 * and mIsDown. Requests that arrive while an animation runs, or within 50 ms after it ends or is
 * cancelled, are dropped rather than queued. onDestroy cancels any running animator.
 */
package com.cydetec.link.customer.common.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewVisibilityOrGonePresenter {

    private View mView;

    private int mViewHeight;
    private boolean mIsCurrentMove;
    private ValueAnimator mAnimator;
    private boolean mIsDown;
    private boolean mIsUp;
    private boolean isFinish = true;

    //高度变化时间
    private int mAnimTime = 200;

    public ViewVisibilityOrGonePresenter(View view){
        mView = view;
        if(mView != null){
            // An unmeasured view reports 0, so the height is read on the first global layout and
            // the listener removes itself so it fires only once; until then mViewHeight stays 0.
            if(view.getHeight() == 0){
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mViewHeight = view.getHeight();
                    }
                });
            }else{
                mViewHeight = view.getHeight();
            }
        }
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
    }

    public void setCurrentMove(boolean currentMove) {
        mIsCurrentMove = currentMove;
        if(mIsCurrentMove){
            moveUp();
        }else{
            moveDown();
        }
    }

    private void moveUp(){
        // isFinish is set false here and restored only by animationFinish, which blocks
        // overlapping animations in either direction.
        if(mIsUp || !isFinish){
            return;
        }

        if(mAnimator != null && mAnimator.isRunning()){
            return;
        }

        isFinish = false;
        // The animated fraction runs from 1 down to 0 and is multiplied by mViewHeight, so a 300
        // px view passes 150 px at the halfway point.
        mAnimator = ValueAnimator.ofFloat(1f, 0);
        mAnimator.setDuration(mAnimTime);
        mAnimator.start();

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();   //获得变化的值
                updateViewHeight(value);
            }
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationFinish();
            }
        });

        // The direction flags are set as soon as the animation starts, so a second identical
        // request during or after it returns early.
        mIsUp = true;
        mIsDown = false;
    }

    private void moveDown() {
        if(mIsDown || !isFinish){
            return;
        }

        if(mAnimator != null && mAnimator.isRunning()){
            return;
        }

        isFinish = false;
        // The mirror of moveUp: the fraction runs from 0 up to 1, growing the height back to
        // mViewHeight.
        mAnimator = ValueAnimator.ofFloat(0,1f);
        mAnimator.setDuration(mAnimTime);
        mAnimator.start();

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();   //获得变化的值
                updateViewHeight(value);
            }
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationFinish();
            }
        });

        mIsUp = false;
        mIsDown = true;
    }


    private void animationFinish(){
        if(mView != null){
            // The 50 ms delay adds a short pause after each animation before the next one can
            // start.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFinish = true;
                }
            },50);
        }

    }

    private void updateViewHeight(float value){
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The cast truncates, so 301 px × 0.5 gives 150. The end values are exactly 0 and
        // mViewHeight.
        params.height = (int)(mViewHeight * value);
        mView.setLayoutParams(params);
    }


    /**
     * cancel() fires onAnimationCancel, which still schedules the isFinish reset through the view.
     */
    public void onDestroy(){
        if(mAnimator != null){
            mAnimator.cancel();
            mAnimator = null;
        }
    }

}
