package com.cydetec.link.house.feed;

import com.cydetec.alliance.common.feed.BaseFeedPagerActivity;
import com.cydetec.alliance.common.feed.ClipTabView;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.common.indicator.ITab;
import com.cydetec.link.house.R;
import com.cydetec.link.house.feed.presenter.IHouseFeedPagerPresenter;
import com.cydetec.link.house.feed.presenter.impl.HouseFeedPagerPresenterImpl;
import com.cydetec.link.house.feed.view.IHouseFeedPagerView;

import java.util.ArrayList;
import java.util.List;

public class HouseFeedPagerActivity extends BaseFeedPagerActivity<IHouseFeedPagerPresenter> implements IHouseFeedPagerView {
    @Override
    protected int getLayoutRes() {
        return R.layout.act_feed_pager_layout;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected List<TabInfo> getTabs() {
        if (presenter != null) {
            return presenter.getTabs();
        }
        return null;
    }

    @Override
    protected IHouseFeedPagerPresenter createPresenter() {
        return new HouseFeedPagerPresenterImpl(this);
    }

    @Override
    protected List<String> getIndicators() {
        List<TabInfo> tabs = presenter.getTabs();
        if (tabs != null) {
            List<String> indicators = new ArrayList<>();
            for (TabInfo tabInfo : tabs) {
                indicators.add(tabInfo.getTitle());
            }
            return indicators;
        }
        return null;
    }

    @Override
    public void updateTip(MsgPushFeedBean data) {
        if (data == null || mIndicatorAdapter == null) {
            return;
        }
        int tabIndex = 0;
        int tabCount = mIndicatorAdapter.getCount();
        if (ManagerPredictor.hasBuy()) {
            if (tabCount > 0) {
                ITab tab = mIndicatorAdapter.getTab(0);
                if (tab instanceof ClipTabView) {
                    ((ClipTabView) tab).setNeedTip(data.unReadNumBuy > 0);
                }
            }
            tabIndex++;
        }
        if (ManagerPredictor.hasRent() && tabIndex < tabCount) {
            ITab tab = mIndicatorAdapter.getTab(tabIndex);
            if (tab instanceof ClipTabView) {
                ((ClipTabView) tab).setNeedTip(data.unReadNumRent > 0);
            }
        }
    }

    @Override
    protected String getAccountUcId() {
        return "ALLIANCE_FANGYUAN";
    }
}
