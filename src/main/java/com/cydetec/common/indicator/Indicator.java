/*
 * Frame that hosts one INavigator and passes the pager's scroll, selection and state events on to
 * it. setNavigator swaps the hosted navigator: the old one is detached, the frame is emptied, and
 * a navigator that is a View fills the frame and is then attached.
 */
package com.cydetec.common.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class Indicator extends FrameLayout {

    private INavigator mNavigator;

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNavigator(INavigator navigator) {
        // Setting the same navigator again does nothing, so it is not detached and added a second
        // time.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetached();
        }
        // Passing null detaches the old navigator and leaves the frame empty.
        mNavigator = navigator;
        removeAllViews();
        // A navigator that is not a View is still kept and gets the events, but nothing is added
        // and onAttached is not called.
        if (mNavigator instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, params);
            mNavigator.onAttached();
        }
    }

    /**
     * Each forward is dropped while no navigator is set.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
