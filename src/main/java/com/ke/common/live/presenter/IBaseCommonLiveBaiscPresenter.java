package com.ke.common.live.presenter;

/**
 * The room's basic presenter: token, host info and room-level actions.
 */
public interface IBaseCommonLiveBaiscPresenter extends IBaseCommonLivePresenter {
    void loadToken();

    void loadLiveInfo();

    void lottery();

    void realLottery();

    void onLotteryCountdown();
}
