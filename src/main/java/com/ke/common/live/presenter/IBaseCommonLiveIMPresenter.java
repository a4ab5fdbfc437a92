package com.ke.common.live.presenter;

/**
 * The room's chat presenter.
 */
public interface IBaseCommonLiveIMPresenter extends IBaseCommonLivePresenter {
    void moveMessageToLasePosition();
}
