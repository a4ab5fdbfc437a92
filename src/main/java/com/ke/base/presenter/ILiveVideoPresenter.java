/*
 * Declares the video operations a trade-room screen asks of its presenter, on top of the init,
 * config, user and destroy steps of IBasePresenter. Members reach it as whole RoomUser lists, and
 * screen-sharing state is recorded and queried per user id string.
 */
package com.ke.base.presenter;

import android.content.Intent;
import android.view.View;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;

import java.util.HashMap;
import java.util.List;

/**
 * The room's video: entering and starting the live, camera, microphone and route, screen sharing
 * and recording, the members' video states, dismissing and leaving the room.
 */
public interface ILiveVideoPresenter extends IBasePresenter {
    void requestEnterRoom(int permission, HashMap<String, Object> extendMap);

    void queryScreenVideoEnc();

    void queryScreenRecordUserList();

    void setStartLiveListener();

    void startLive();

    void stopLive();

    void exitRoom();

    void dismissRoom();

    void offlineCurrentUser();

    void startCameraPreview();

    void stopCameraPreview();

    void switchCamera();

    void muteLocalVideo(boolean mute);

    boolean isLocalVideoEnable();

    void startLocalAudio();

    void setAudioEnable(boolean enable);

    void setAudioRoute(boolean enable);

    void onRoomUsersChanged(List<RoomUser> users);

    void setSpecifyUserId(String specifiedUserId);

    void requestShareScreen();

    /**
     * Takes a result code and an Intent, the shape of an Activity result, so it pairs with
     * requestShareScreen.
     */
    void startShareScreenWithPermissionResult(int resultCode, Intent data);

    void stopShareScreen();

    void setShareScreenStatus(String userId, ShareScreenStatus shareScreenStatus);

    boolean hasUserSharing();

    /**
     * Returns a boxed Boolean, so a caller must allow for null, unlike the primitive answer of
     * hasUserSharing.
     */
    Boolean getUserIdSharingStatus(String userId);

    void startScreenCapture(View view);

    void stopScreenCapture();
}
