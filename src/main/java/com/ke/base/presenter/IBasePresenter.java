package com.ke.base.presenter;

import android.content.Intent;

import com.ke.base.entity.LiveRoomInfo;
import com.ke.live.video.core.entity.VideoRoomConfigBean;

/**
 * What every presenter of a negotiation (trade) live room does: it reads the launch Intent, hears
 * the room config and the live info, knows the room and the current user, and is destroyed with
 * the screen.
 */
public interface IBasePresenter {
    void init(Intent intent);

    void onFetchConfigSuccess(VideoRoomConfigBean roomInfo);

    void onFetchLiveInfoSuccess(LiveRoomInfo liveRoomInfo);

    String getCurrentUserId();

    int getRoomId();

    int getCurrentUserPermission();

    void onDestroy();
}
