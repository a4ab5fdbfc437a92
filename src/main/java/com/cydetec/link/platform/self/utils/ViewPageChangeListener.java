package com.cydetec.link.platform.self.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Desc: 子类只需实现 onPageSelected 监听
 */
public abstract class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Empty overrides, so subclasses only implement onPageSelected.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // do nothing
    }
}
