/*
 * Called by ClickTabController with the TabInfo of the tapped tab.
 */
package com.cydetec.common.kepage.commonfilter.selection;

/**
 * 点击的选择器
 */

public interface OnTabClickListener {
    boolean onTabClick(SelectionTabGroup.TabInfo tab);
}
