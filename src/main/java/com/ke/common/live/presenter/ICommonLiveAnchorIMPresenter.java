package com.ke.common.live.presenter;

/**
 * The anchor's chat presenter.
 */
public interface ICommonLiveAnchorIMPresenter extends IBaseCommonLiveIMPresenter {
}
