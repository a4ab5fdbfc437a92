/*
 * The mark that follows the pager's scroll and selection events and gets each tab's bounds to
 * place itself against.
 */
package com.cydetec.common.indicator;

import java.util.List;

public interface ITabIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    // 提供Tab的位置信息
    void onTabPositionProvide(List<TabPosition> tabPositions);

}
