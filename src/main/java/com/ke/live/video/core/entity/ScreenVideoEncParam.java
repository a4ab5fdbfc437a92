package com.ke.live.video.core.entity;

/**
 * Encoder settings for screen capture as the server gives them.
 */
public class ScreenVideoEncParam {
    public int videoResolution;
    public int videoResolutionMode;
    public int videoBitrate;
    public int minVideoBitrate;
    public boolean enableAdjustRes;
    public int videoFps;
}
