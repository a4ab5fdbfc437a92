package com.ke.live.framework.core.video.config;

/**
 * How a remote user's stream is rendered: which stream, with which fill mode, and whether it is
 * shown at all.
 */
public class RemoteVideoConfig {
    public String userId;
    public int streamType;
    public int videoFillMode;
    public boolean enableVideo = true;

    public RemoteVideoConfig(String userId, int streamType) {
        this.userId = userId;
        this.streamType = streamType;
    }
}
