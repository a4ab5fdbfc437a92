/*
 * Fills the base feed pager with the tabs the presenter builds, using each tab's title as its
 * indicator text. updateTip maps push counts onto tabs by position: unReadNumBuy goes to tab 0 and
 * unReadNumRent to tab 1. Each tab's tip is switched on when its count is above zero and off
 * otherwise.
 */
package com.cydetec.link.customer.im.feed;

import com.cydetec.alliance.common.feed.BaseFeedPagerActivity;
import com.cydetec.alliance.common.feed.ClipTabView;
import com.cydetec.alliance.common.feed.presenter.IFeedPagerPresenter;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.common.indicator.ITab;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.im.feed.presenter.impl.CustomerFeedPagerPresenterImpl;
import com.cydetec.link.customer.im.feed.view.ICustomerFeedPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客源消息: the customer message feed in tabs (second-hand, rent), each tab marked while it has
 * unread pushed messages.
 */
public class CustomerFeedPagerActivity extends BaseFeedPagerActivity<IFeedPagerPresenter> implements ICustomerFeedPagerView {

    @Override
    protected int getLayoutRes() {
        return R.layout.act_feed_pager_layout;
    }

    @Override
    protected List<TabInfo> getTabs() {
        // Returns null while no presenter exists yet.
        return presenter != null ? presenter.getTabs() : null;
    }

    @Override
    protected IFeedPagerPresenter createPresenter() {
        return new CustomerFeedPagerPresenterImpl(this);
    }

    @Override
    protected List<String> getIndicators() {
        // Unlike getTabs, this reads the presenter without a null check, so it may be called only
        // once the presenter exists.
        List<TabInfo> tabs = presenter.getTabs();
        if (tabs == null) {
            return null;
        }
        List<String> indicators = new ArrayList<>();
        for (TabInfo tabInfo : tabs) {
            indicators.add(tabInfo.getTitle());
        }
        return indicators;
    }

    /**
     * Tab 0 is second-hand, tab 1 rent (as the presenter builds them).
     */
    @Override
    public void updateTip(MsgPushFeedBean data) {
        if (data == null || mIndicatorAdapter == null) {
            return;
        }
        int tabCount = mIndicatorAdapter.getCount();
        // Ordered to match the tab positions; with only one tab, the rent count is not used.
        int[] unread = {data.unReadNumBuy, data.unReadNumRent};
        for (int i = 0; i < tabCount && i < unread.length; i++) {
            ITab tab = mIndicatorAdapter.getTab(i);
            // Only ClipTabView tabs can show a tip; tabs of other types are skipped.
            if (tab instanceof ClipTabView) {
                ((ClipTabView) tab).setNeedTip(unread[i] > 0);
            }
        }
    }

    @Override
    protected String getAccountUcId() {
        return "ALLIANCE_KEYUAN";
    }
}
