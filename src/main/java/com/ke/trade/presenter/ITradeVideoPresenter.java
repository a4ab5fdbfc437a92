package com.ke.trade.presenter;

import com.ke.base.presenter.ILiveVideoPresenter;

/**
 * The trade room's video presenter: the live video, with the user id known once the token loaded.
 */
public interface ITradeVideoPresenter extends ILiveVideoPresenter {
    void setUserId(String userId);
}
