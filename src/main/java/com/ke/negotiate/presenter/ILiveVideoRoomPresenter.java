package com.ke.negotiate.presenter;

import android.content.Intent;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;

import java.util.HashMap;
import java.util.List;

/**
 * The negotiation room's video: entering and starting the live, camera, microphone, route, screen
 * sharing, which member the first page shows, dismissing and leaving the room.
 */
public interface ILiveVideoRoomPresenter {
    void init(Intent intent);

    void requestEnterRoom(int userRole, HashMap<String, Object> props);

    void startLive();

    void stopLive();

    void startLinkMic(String roomId, String anchorName);

    void exitRoom();

    void dismissRoom();

    void muteLocalVideo(boolean mute);

    boolean isLocalVideoEnable();

    void startLocalAudio();

    void setAudioEnable(boolean enableAudio);

    void setAudioRoute(boolean enableSpeaker);

    void onRoomUsersChanged(List<RoomUser> roomUsers);

    void setSpecifyUserId(String specifyUserId);

    void requestShareScreen();

    void startShareScreenWithPermissionResult(int resultCode, Intent data);

    void stopShareScreen();

    void setShareScreenStatus(String currentUserId, ShareScreenStatus status);

    boolean hasUserSharing();

    Boolean getUserIdSharingStatus(String currentUserId);

    void onDestroy();
}
