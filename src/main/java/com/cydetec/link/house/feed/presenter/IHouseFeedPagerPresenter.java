package com.cydetec.link.house.feed.presenter;

import com.cydetec.alliance.common.feed.presenter.IFeedPagerPresenter;

public interface IHouseFeedPagerPresenter extends IFeedPagerPresenter {
}
