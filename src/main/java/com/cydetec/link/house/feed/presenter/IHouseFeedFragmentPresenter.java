package com.cydetec.link.house.feed.presenter;

import com.cydetec.alliance.common.feed.presenter.IFeedFragmentPresenter;

public interface IHouseFeedFragmentPresenter extends IFeedFragmentPresenter {
}
