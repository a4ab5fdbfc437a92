package com.zeus.ui.indicator;

import android.content.Context;

import com.cydetec.alliance.common.indicator.CommonIndicator;

/**
 * The underline indicator of a Zeus tab bar, in one colour.
 */
public class ZeusCommonIndicator extends CommonIndicator implements IZeusTabIndicator {

    public ZeusCommonIndicator(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setStripColor(color);
    }
}
