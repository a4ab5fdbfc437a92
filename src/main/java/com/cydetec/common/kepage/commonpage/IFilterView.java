/*
 * Interface for a filter bar: one method sets the listener for clicks on its tab groups, and the
 * other inserts a tab group run by a caller-supplied IFilterTabController, pinned to a given view,
 * with a boolean choosing the left side.
 */
package com.cydetec.common.kepage.commonpage;

import android.view.View;

import com.cydetec.common.kepage.commonfilter.OnTabGroupItemClickListener;
import com.cydetec.common.kepage.commonfilter.selection.IFilterTabController;

public interface IFilterView {

    /**
     * &#x8bbe;&#x7f6e;&#x7b5b;&#x9009;&#x680f;&#x70b9;&#x51fb;&#x7684;&#x76d1;&#x542c;&#x5668;
     */
    void setOnTabGroupClickListener(OnTabGroupItemClickListener listener);

    /**
     * &#x6dfb;&#x52a0;&#x81ea;&#x5b9a;&#x4e49;&#x7684; tabGroup
     *
     * @param groupController &#x81ea;&#x5b9a;&#x4e49; tabGroup &#x63a7;&#x5236;&#x7c7b;
     * @param positionView  tabGroup &#x9501;&#x5b9a;&#x7684;&#x89c6;&#x56fe;
     * @param isLeft        tabGroup &#x662f;&#x5426;&#x662f;&#x5904;&#x4e8e;&#x5355;&#x5143;&#x683c;&#x5de6;&#x4fa7;
     */
    void addCustomTabGroup(IFilterTabController groupController, View positionView, boolean isLeft);

}
