package com.ke.trade.presenter.impl;

import com.ke.base.presenter.impl.LiveVideoPresenterImpl;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.ke.trade.presenter.ITradeVideoPresenter;
import com.ke.trade.view.ITradeVideoView;

/**
 * Video presenter of the trade room; it learns the current user from the live token.
 */
public class TradeVideoPresenterImpl extends LiveVideoPresenterImpl<ITradeVideoView, TradeLiveRoomActivity> implements ITradeVideoPresenter {

    public TradeVideoPresenterImpl(ITradeVideoView view) {
        super(view);
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
        VideoRoomManager.getInstance().setUserId(userId);
    }
}
