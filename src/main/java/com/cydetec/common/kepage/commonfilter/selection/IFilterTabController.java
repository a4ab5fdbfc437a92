/*
 * Single-method contract for opening a tab's popup with a background view and top margin.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.view.View;

public interface IFilterTabController {
    void doPopWindowOpen(View backGroundView, SelectionTabGroup.TabInfo tabInfo, int backgroundTopMargin);
}
