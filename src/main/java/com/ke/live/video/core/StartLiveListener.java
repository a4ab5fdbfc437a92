package com.ke.live.video.core;

import com.ke.live.video.core.entity.LiveInfo;

/**
 * Result of starting a live after the user's permissions loaded: before the request, the live
 * info before the room is entered, a server refusal or a network failure.
 */
public interface StartLiveListener {
    void onBeforeStartLive(int roomId);

    void onStartLiveBeforeEnterRoom(LiveInfo liveInfo);

    void onStartLiveFailed(long code, String error);

    void onStartLiveError(String error);
}
