package com.ke.trade.presenter;

import com.ke.base.presenter.ILiveIMPresenter;

/**
 * Marker interface for the trade room's IM presenter, adding nothing to ILiveIMPresenter.
 */
public interface ITradeIMPresenter extends ILiveIMPresenter {
}
