/*
 * Marker view contract for the house feed pager, adding nothing to IFeedPagerView.
 */
package com.cydetec.link.house.feed.view;

import com.cydetec.alliance.common.feed.view.IFeedPagerView;

public interface IHouseFeedPagerView extends IFeedPagerView {
}
