package com.ke.live.video.core;

import com.ke.live.video.core.entity.VideoRoomConfigBean;

/**
 * Result of the enter-room config request: the config, a server refusal (errno and message) or a
 * network failure.
 */
public interface VideoRoomInitLstener {
    void onInitSuccess(VideoRoomConfigBean videoRoomConfigBean);

    void onInitFailed(int errorCode, String message, Throwable throwable);

    void onInitError(Throwable throwable);
}
