package com.zeus.ui.indicator;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.indicator.INavigator;
import com.cydetec.common.indicator.IndicatorHeleper;

/**
 * Binds a navigator to the page events of a ViewPager.
 */
public class ZeusIndicatorHeleper {

    public static void bind(ViewPager viewPager, INavigator navigator) {
        IndicatorHeleper.bind(viewPager, navigator);
    }
}
