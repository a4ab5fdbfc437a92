/*
 * Content view of an Indicator, which forwards pager events to it and calls onAttached or
 * onDetached when it is swapped.
 */
package com.cydetec.common.indicator;

public interface INavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttached();

    void onDetached();

    void notifyDataSetChanged();
}
