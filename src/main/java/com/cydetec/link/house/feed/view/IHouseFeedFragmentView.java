/*
 * Marker view contract for the house feed fragment, adding nothing to IFeedFragmentView.
 */
package com.cydetec.link.house.feed.view;

import com.cydetec.alliance.common.feed.view.IFeedFragmentView;

public interface IHouseFeedFragmentView extends IFeedFragmentView {
}
