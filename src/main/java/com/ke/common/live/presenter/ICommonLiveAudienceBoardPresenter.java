/*
 * Adds a single fordidSync call to the board presenter contract.
 */
package com.ke.common.live.presenter;

public interface ICommonLiveAudienceBoardPresenter extends IBaseCommonLiveBoardPresenter {

    void fordidSync();
}
