/*
 * Combines loadable-page and card-list-view contracts into one controller interface.
 */
package com.cydetec.common.kepage;

import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ILoadabilityPage;

public interface IKePageController extends ILoadabilityPage,ICardListView {
}
