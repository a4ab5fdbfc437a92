/*
 * Connects a ViewPager to a navigator by adding a listener that forwards every page callback
 * unchanged. If either argument is null, bind does nothing. Each call adds another listener and
 * none is removed here, so binding twice delivers every event twice.
 */
package com.ke.live.compose.indicator;

import androidx.viewpager.widget.ViewPager;

public class IndicatorHeleper {

    public static void bind(ViewPager viewPager, final INavigator navigator) {
        if (viewPager == null || navigator == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                navigator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                navigator.onPageScrollStateChanged(state);
            }
        });
    }
}
