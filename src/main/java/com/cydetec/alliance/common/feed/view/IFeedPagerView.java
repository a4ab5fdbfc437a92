/*
 * Lets a presenter reach the feed pager activity and show a pushed feed tip.
 */
package com.cydetec.alliance.common.feed.view;

import com.cydetec.alliance.common.feed.BaseFeedPagerActivity;
import com.cydetec.alliance.common.model.MsgPushFeedBean;

public interface IFeedPagerView {
    BaseFeedPagerActivity getActivity();

    void updateTip(MsgPushFeedBean entity);
}
