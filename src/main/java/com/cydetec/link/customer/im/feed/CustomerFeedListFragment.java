package com.cydetec.link.customer.im.feed;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.feed.BaseFeedFragment;
import com.cydetec.alliance.common.feed.presenter.IFeedFragmentPresenter;
import com.cydetec.link.customer.im.feed.presenter.impl.CustomerFeedFragmentPresenterImpl;
import com.cydetec.link.customer.im.feed.view.ICustomerFeedFragmentView;

/**
 * One tab (second-hand or rent) of the customer feed pager: the feed list that
 * CustomerFeedFragmentPresenterImpl loads with the request in the tab's "info" argument.
 */
public class CustomerFeedListFragment extends BaseFeedFragment<IFeedFragmentPresenter> implements ICustomerFeedFragmentView {
    @Override
    protected IFeedFragmentPresenter createPresenter() {
        return new CustomerFeedFragmentPresenterImpl(this);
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
