/*
 * Callback interface for the stages of joining a live room: loading permissions, entering the
 * room, the CDN step and starting the live stream, each reporting success with its data or failure
 * with an int code and message.
 */
package com.ke.live.controller;

import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;

public interface OnLiveNodeListener {
    void onLoadPermissionError();

    void onLoadPermissionSuccess(UserPermission permission);

    void onEnterRoomError(int code, String message);

    void onEnterRoomSuccess(RoomConfig config);

    void onEnterRoomBefore();

    void onCDNBefore();

    void onStartLiveSuccess(LiveInfo liveInfo);

    void onStartLiveError(int code, String message);
}
