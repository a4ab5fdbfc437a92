/*
 * Declares callbacks from a filter tab group: a tab click, which receives the tab's TabController
 * and item and returns a boolean, plus selection of an item or of a custom range.
 */
package com.cydetec.common.kepage.commonfilter;

import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.selection.TabController;

public interface OnTabGroupItemClickListener {

    /**
     * tab项被点击的回调
     */
    boolean onTabGroupClick(TabController controller, FilterItem filterTabItem);

    void onFilterItemSelected(String configId, String pos, String item);

    void onFilterSelfDesignItemSelected(String configId, String field, int min, int max, String value);

}
