package com.zeus.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.indicator.INavigator;
import com.cydetec.common.indicator.Indicator;

/**
 * The Zeus tab bar container: holds a navigator and forwards page events to it.
 */
public class ZeusIndicator extends Indicator {

    private INavigator mNavigator;

    public ZeusIndicator(Context context) {
        super(context);
    }

    public ZeusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INavigator getNavigator() {
        return mNavigator;
    }

    @Override
    public void setNavigator(INavigator navigator) {
        mNavigator = navigator;
        super.setNavigator(navigator);
    }
}
