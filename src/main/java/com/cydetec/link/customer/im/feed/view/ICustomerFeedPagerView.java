/*
 * Customer-side feed pager view contract, adding no members to IFeedPagerView.
 */
package com.cydetec.link.customer.im.feed.view;

import com.cydetec.alliance.common.feed.view.IFeedPagerView;

public interface ICustomerFeedPagerView extends IFeedPagerView {
}
