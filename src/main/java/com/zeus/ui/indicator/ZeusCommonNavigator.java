package com.zeus.ui.indicator;

import android.content.Context;

import com.cydetec.common.indicator.CommonNavigator;

/**
 * Lays out the tabs and the indicator that a ZeusIndicatorAdapter gives.
 */
public class ZeusCommonNavigator extends CommonNavigator {

    public ZeusCommonNavigator(Context context) {
        super(context);
    }
}
