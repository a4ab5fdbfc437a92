/*
 * Merges page-scope params, filter bar, top and bottom cards, sub-page lookup, loading and
 * card-list editing, so one handle controls a whole page.
 */
package com.cydetec.common.kepage.commonpage;

import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ILoadabilityAction;
import com.cydetec.common.kepage.cardpage.ILoadabilityView;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;

public interface IKePageJoyCon extends IPageScopeParams, IFilterView, ITopBottomView,
        IKePageMultiJoyCon, ILoadabilityView, ILoadabilityAction, ICardListView {

}
