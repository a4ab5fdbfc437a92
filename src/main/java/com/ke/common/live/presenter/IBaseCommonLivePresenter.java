/*
 * Adds to IBaseLivePresenter the room, live and anchor values that every live-room presenter must
 * expose. It also adds the host-info load callback.
 */
package com.ke.common.live.presenter;

import com.ke.common.live.entity.LiveHostInfo;

/**
 * What every live-room presenter does.
 */
public interface IBaseCommonLivePresenter extends IBaseLivePresenter {
    String getAnchorId();

    String getAnchorNickName();

    String getUserId();

    int getRoomId();

    int getLiveId();

    int getLiveType();

    int getLiveStatus();

    String getShareAgentUcId();

    boolean isPreLive();

    boolean isLiving();

    boolean isLiveEnd();

    LiveHostInfo getLiveHostInfo();

    void onLoadLiveInfoSuccessed(LiveHostInfo liveHostInfo);

    int getBroadcastMethod();
}
