/*
 * Presenter of the customer feed pager. The base init is extended to register on the plugin event
 * bus. getTabs hands the pager two list fragments that differ only in the feed type of their
 * MessageFeedRequest. Each CustomerFeedPushEvent re-runs updateTips on the main thread, so the
 * view shows the stored customer push data. init must run before pushes can be heard, since
 * registration happens there.
 */
package com.cydetec.link.customer.im.feed.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseViewPagerActivity;
import com.cydetec.alliance.common.feed.presenter.impl.BaseFeedPagerPresenterImpl;
import com.cydetec.alliance.common.model.MessageFeedRequest;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.im.feed.CustomerFeedListFragment;
import com.cydetec.link.customer.im.feed.CustomerFeedPagerActivity;
import com.cydetec.link.customer.im.feed.view.ICustomerFeedPagerView;
import com.cydetec.plugin.alliance.event.CustomerFeedPushEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the second-hand (type 1) and rent (type 2) tabs of the customer feed and marks them
 * when a customer feed push arrives.
 */
public class CustomerFeedPagerPresenterImpl extends BaseFeedPagerPresenterImpl<ICustomerFeedPagerView, CustomerFeedPagerActivity> {

    /**
     * Page size put into both tabs' requests; each tab's fragment finds its request under the
     * bundle key "info".
     */
    private static final int PAGE_SIZE = 20;

    public CustomerFeedPagerPresenterImpl(ICustomerFeedPagerView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Registration comes after the base init and is what lets the @Subscribe method below
        // receive CustomerFeedPushEvent.
        PluginEventBusUtil.register(this);
    }

    @Override
    public List<BaseViewPagerActivity.TabInfo> getTabs() {
        List<BaseViewPagerActivity.TabInfo> tabs = new ArrayList<>();
        Bundle buyBundle = new Bundle();
        // Both tabs use the same fragment class and the same key; only the second argument of
        // MessageFeedRequest (1 here, 2 for the next tab) tells them apart.
        buyBundle.putSerializable("info", new MessageFeedRequest(PAGE_SIZE, 1));
        tabs.add(new BaseViewPagerActivity.TabInfo(CustomerFeedListFragment.class, "\u4e8c\u624b", buyBundle));
        Bundle rentBundle = new Bundle();
        rentBundle.putSerializable("info", new MessageFeedRequest(PAGE_SIZE, 2));
        tabs.add(new BaseViewPagerActivity.TabInfo(CustomerFeedListFragment.class, "\u79df\u8d41", rentBundle));
        return tabs;
    }

    /**
     * MAIN thread mode lets updateTips touch the view even when the push is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerFeedPushReceived(CustomerFeedPushEvent event) {
        updateTips();
    }

    @Override
    public void updateTips() {
        // Base tips are updated first; then the view, if still attached, gets the customer push
        // data read from CustomerSpInfoUtils.
        super.updateTips();
        ICustomerFeedPagerView view = getView();
        if (view != null) {
            view.updateTip(CustomerSpInfoUtils.getCustomerPushFeedData());
        }
    }
}
