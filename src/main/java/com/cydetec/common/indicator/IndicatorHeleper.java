/*
 * Forwards a ViewPager's page-change events (scroll progress, selected page and scroll state)
 * unchanged to an INavigator through a single static bind call.
 */
package com.cydetec.common.indicator;

import androidx.viewpager.widget.ViewPager;

public class IndicatorHeleper {
    /**
     * 绑定Navigator对ViewPager的事件
     * @param viewPager
     * @param navigator
     */
    public static void bind(ViewPager viewPager, final INavigator navigator){
        // A null pager or navigator makes bind do nothing.
        if(null == viewPager || null == navigator) return;
        // The listener is added but never removed here, so binding the same pair twice delivers
        // every event twice.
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
