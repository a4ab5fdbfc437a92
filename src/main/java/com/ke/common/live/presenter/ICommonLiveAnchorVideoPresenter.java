/*
 * Extends the video presenter contract with anchor calls: starting and stopping the live,
 * onLeaveForWhile, local preview, connect-mic user loading and operateShareSandTanble.
 */
package com.ke.common.live.presenter;

public interface ICommonLiveAnchorVideoPresenter extends IBaseCommonLiveVideoPresenter {

    void startLive();

    void onLeaveForWhile();

    void onStopLive();

    void startLocalPreview();

    boolean isCheckConnectMics();

    void loadConnectMicUsers(boolean isReset);

    void operateShareSandTanble(int mShareSandTableOpState, String shareFileId);
}
