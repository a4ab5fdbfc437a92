package com.ke.negotiate.view;

import android.os.Bundle;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.live.basicshowing.entity.UserState;
import com.ke.negotiate.videolayout.FloatTRTCVideoLayoutManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Map;

/**
 * The negotiation room screen as the video presenter sees it: the room config, the TRTC room's
 * events, the members on the first page and the rest, the speaker, screen sharing.
 */
public interface ILiveVideoRoomView {
    LiveRoomActivity getActivity();

    FloatTRTCVideoLayoutManager getMainPageVideoLayoutManager();

    void onFetchConfigSuccess(VideoRoomConfigBean configBean);

    void onTokenOutDate();

    void onEnterRoom(long elapsed);

    void onExitRoom(int reason);

    void onError(int errorCode, String errorMessage, Bundle extraInfo);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onAudioRouteChanged(int route, int fromRoute);

    void onLiveTickTime(String time);

    void onUserChange(Map<String, RoomUser> currentPageUsers, Map<String, RoomUser> remainingPageUsers, Map<String, UserState> userStates);

    void onUserStateChange(Map<String, RoomUser> aliveUsers, Map<String, UserState> userStates);

    void onCurrentUserSpeaker(RoomUser user, UserState userState);

    void onOtherUserSharingScreen();

    void onStartShareScreenSuccess();

    void onDismissSuccessed();

    void onDismissFailed();
}
