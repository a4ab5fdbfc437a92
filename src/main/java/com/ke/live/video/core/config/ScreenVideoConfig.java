/*
 * Screen-capture encoder settings kept apart from the camera's VideoConfig, with their own
 * defaults (10 fps, bitrate 1200, against 15 and 900 there). Field names match ScreenVideoEncParam
 * one for one. The setters store any value without a range check.
 */
package com.ke.live.video.core.config;

/**
 * Encoder settings for screen capture, as the server's queryScreenVideoEncParam answers them.
 */
public class ScreenVideoConfig {
    private int videoResolution = 108;
    private int videoResolutionMode = 1;
    private int videoBitrate = 1200;
    /**
     * Zero until set, and the one field here with no explicit default.
     */
    private int minVideoBitrate;
    /**
     * False until set, so resolution adjustment stays off unless the server's answer turns it on.
     */
    private boolean enableAdjustRes;
    private int videoFps = 10;

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getVideoResolutionMode() {
        return videoResolutionMode;
    }

    public void setVideoResolutionMode(int videoResolutionMode) {
        this.videoResolutionMode = videoResolutionMode;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public boolean isEnableAdjustRes() {
        return enableAdjustRes;
    }

    public void setEnableAdjustRes(boolean enableAdjustRes) {
        this.enableAdjustRes = enableAdjustRes;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }
}
