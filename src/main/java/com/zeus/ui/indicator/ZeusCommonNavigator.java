package com.zeus.ui.indicator;

import android.content.Context;

import com.cydetec.common.indicator.CommonNavigator;

/**
 * Lays out the tabs and the indicator that a ZeusIndicatorAdapter gives.
 */
public class ZeusCommonNavigator extends CommonNavigator {

    private boolean mIndicatorToFront;

    public ZeusCommonNavigator(Context context) {
        super(context);
    }

    /**
     * Whether the indicator is drawn above the tabs rather than below them.
     */
    public boolean isIndicatorToFront() {
        return mIndicatorToFront;
    }

    @Override
    public void setIndicatorToFront(boolean indicatorToFront) {
        mIndicatorToFront = indicatorToFront;
        super.setIndicatorToFront(indicatorToFront);
    }
}
