/*
 * Customer-side feed fragment view contract, adding no members to IFeedFragmentView.
 */
package com.cydetec.link.customer.im.feed.view;

import com.cydetec.alliance.common.feed.view.IFeedFragmentView;

public interface ICustomerFeedFragmentView extends IFeedFragmentView {
}
