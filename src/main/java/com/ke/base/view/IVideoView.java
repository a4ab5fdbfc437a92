/*
 * Declares the callbacks the video presenter drives on the room screen: the config fetch result,
 * TRTC room events, member and per-user state updates, screen share and capture progress, and the
 * dismiss result. The view also hands back its FloatTRTCVideoLayoutManager, so the presenter can
 * reach the screen's video layout through it.
 */
package com.ke.base.view;

import android.os.Bundle;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.video.core.entity.ScreenRecordUserList;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The room screen as the video presenter sees it: the room config, the TRTC room's events, the
 * members' video states and layouts, screen sharing and recording, dismissing the room.
 */
public interface IVideoView extends IBaseLiveView {
    void onFetchConfigSuccess(VideoRoomConfigBean configBean);

    /**
     * A failure carries a code, a message and a Throwable together.
     */
    void onFetchConfigFailed(int code, String msg, Throwable throwable);

    void onTokenOutDate();

    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onError(int errorCode, String errorMessage, Bundle extraInfo);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    void onAudioRouteChanged(int newRoute, int oldRoute);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId);

    void onLiveTickTime(String timeText);

    FloatTRTCVideoLayoutManager getMainPageVideoLayoutManager();

    /**
     * Gets three plain Maps with String keys: all members, the members still present, and their
     * TradeUserState values.
     */
    void onUserChange(Map<String, RoomUser> allUsers, Map<String, RoomUser> aliveUsers, Map<String, TradeUserState> userStates);

    /**
     * The present members arrive in a ConcurrentSkipListMap, so iterating it follows sorted key
     * order; their states arrive in a ConcurrentHashMap with no order.
     */
    void onUserStateChange(ConcurrentSkipListMap<String, RoomUser> aliveUsers, ConcurrentHashMap<String, TradeUserState> aliveUserState, boolean needVideoAliveable);

    void onCurrentUserSpeaker(RoomUser roomUser, TradeUserState tradeUserState);

    void onOtherUserSharingScreen();

    void onStartShareScreenSuccess();

    void onStartScreenService();

    void onScreenCaptureStarted();

    void onScreenCaptureStopped();

    void onScreenCaptureFailed();

    void onGetScreenRecordUserList(ScreenRecordUserList screenRecordUserList);

    void onDismissSuccessed();

    void onDismissFailed();
}
