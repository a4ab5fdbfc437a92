package com.ke.negotiate.presenter;

import android.content.Intent;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.entity.ForbidBundle;
import com.tencent.imsdk.TIMCallBack;

/**
 * The negotiation room's IM group: logging in with the room config, joining and quitting, the
 * members, forbidding members to speak.
 */
public interface ILiveIMRoomPresenter {
    void init(Intent intent);

    void onFetchConfigSuccess(VideoRoomConfigBean roomMessage);

    void applyJoinGroup(String roomId, String joinReason, TIMCallBack timCallBack);

    void quitGroup(String roomId, TIMCallBack timCallBack);

    void onQueryRoomUsers();

    RoomUser getCurrentUser();

    ForbidBundle getForbidBundle();

    void forbidUsers(ForbidBundle user);

    void onDestroy();
}
