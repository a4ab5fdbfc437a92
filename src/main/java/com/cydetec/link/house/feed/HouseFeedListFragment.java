package com.cydetec.link.house.feed;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.feed.BaseFeedFragment;
import com.cydetec.link.house.feed.presenter.IHouseFeedFragmentPresenter;
import com.cydetec.link.house.feed.presenter.impl.HouseFeedFragmentPresenterImpl;
import com.cydetec.link.house.feed.view.IHouseFeedFragmentView;

/**
 * One tab (second-hand or rent) of the house feed pager: the feed list that
 * HouseFeedFragmentPresenterImpl loads with the request given in the tab's "info" argument.
 */
public class HouseFeedListFragment extends BaseFeedFragment<IHouseFeedFragmentPresenter> implements IHouseFeedFragmentView {

    @Override
    protected IHouseFeedFragmentPresenter createPresenter() {
        return new HouseFeedFragmentPresenterImpl(this);
    }

    @Override
    public BaseFeedFragment getFragment() {
        return this;
    }

    @Override
    public FragmentActivity getAttachedActivity() {
        return getActivity();
    }
}
