/*
 * Callback for a selection tab group's tab, called with its TabController when its title changes
 * or its window is dismissed.
 */
package com.cydetec.alliance.common.view.selection;

import com.cydetec.alliance.common.view.selection.SelectionTabGroup.TabController;

/**
 * @desc 选择控制状态栏的回调
 */

public interface SelectionTabCallback {
    void onTabTitleChanged(TabController tab);
    void onWindowDismiss(TabController tab);
}
