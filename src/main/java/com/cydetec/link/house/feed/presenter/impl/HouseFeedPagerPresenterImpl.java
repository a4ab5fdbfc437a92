package com.cydetec.link.house.feed.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseViewPagerActivity;
import com.cydetec.alliance.common.feed.presenter.impl.BaseFeedPagerPresenterImpl;
import com.cydetec.alliance.common.model.MessageFeedRequest;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
import com.cydetec.link.house.feed.HouseFeedListFragment;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.feed.presenter.IHouseFeedPagerPresenter;
import com.cydetec.link.house.feed.view.IHouseFeedPagerView;
import com.cydetec.plugin.alliance.event.HouseFeedPushEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseFeedPagerPresenterImpl extends BaseFeedPagerPresenterImpl<IHouseFeedPagerView, HouseFeedPagerActivity> implements IHouseFeedPagerPresenter {

    public HouseFeedPagerPresenterImpl(IHouseFeedPagerView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        PluginEventBusUtil.register(this);
    }

    @Override
    public List<BaseViewPagerActivity.TabInfo> getTabs() {
        List<BaseViewPagerActivity.TabInfo> tabInfoArrayList = new ArrayList<>();

        MessageFeedRequest buyRequest;
        Bundle buyBundle;

        // 90 为房源消息分类，1 为二手，2 为租赁
        if (ManagerPredictor.hasBuy()) {
            buyRequest = new MessageFeedRequest(90, 1);
            buyBundle = new Bundle();
            buyBundle.putSerializable("info", buyRequest);
            tabInfoArrayList.add(new BaseViewPagerActivity.TabInfo(HouseFeedListFragment.class, "\u4e8c\u624b", buyBundle));
        }

        if (ManagerPredictor.hasRent()) {
            MessageFeedRequest rentRequest = new MessageFeedRequest(90, 2);
            Bundle rentBundle = new Bundle();
            rentBundle.putSerializable("info", rentRequest);
            tabInfoArrayList.add(new BaseViewPagerActivity.TabInfo(HouseFeedListFragment.class, "\u79df\u8d41", rentBundle));
        }
        return tabInfoArrayList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseFeedPushReceived(HouseFeedPushEvent event) {
        updateTips();
    }

    @Override
    public void updateTips() {
        super.updateTips();
        IHouseFeedPagerView view = getView();
        if (view != null) {
            view.updateTip(HouseSpInfoUtils.getHousePushFeedData());
        }
    }
}
