package com.zeus.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.indicator.Indicator;

/**
 * The Zeus tab bar container: holds a navigator and forwards page events to it.
 */
public class ZeusIndicator extends Indicator {

    public ZeusIndicator(Context context) {
        super(context);
    }

    public ZeusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
