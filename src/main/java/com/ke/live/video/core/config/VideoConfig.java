/*
 * Plain mutable holder for the room's camera and stream settings. It has no logic: every setter
 * stores its value as given, with no range or null check. Any field never written keeps its Java
 * default (0, false or null) or the start value set below. The owning VideoRoomManagerConfig keeps
 * a single instance for the whole process, so a value written by one caller is what every later
 * reader sees.
 */
package com.ke.live.video.core.config;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Video settings of the current room: the enter-room config writes them (SDK app id, user
 * signature, encoder and view settings), the room manager and the presenters read them.
 */
public class VideoConfig {
    /**
     * Starts in the TRTC live scene; this stays in effect unless a caller sets another scene
     * before the room uses it.
     */
    private int appScene = TRTCCloudDef.TRTC_APP_SCENE_LIVE;
    /**
     * Codes as in VideoRoomConfigBean.VideoInfo.bypassStatus; 0 until set.
     */
    private int bypassStatus;
    /**
     * Holds the fill-mode code as given; 0 until set.
     */
    private int fillMode;
    /**
     * The accessors are spelled getSDKAppId/setSDKAppId; 0 until set.
     */
    private int sdkAppId;
    /**
     * Null until set; empty and null are stored as they come.
     */
    private String userSig;
    /**
     * The only flag here that starts true: video stays on unless a caller turns it off.
     */
    private boolean enableVideo = true;
    /**
     * Starts false, so nothing is marked as published until a caller sets it.
     */
    private boolean publishVideo;
    private String liveId;
    /**
     * Holds the status code as given, with no check against known codes.
     */
    private int roomLiveStatus;
    /**
     * Same start values as ScreenVideoConfig's resolution pair; the numbers are kept as given and
     * not interpreted here.
     */
    private int videoResolution = 108;
    private int videoResolutionMode = 1;
    /**
     * Stream type, rotation and mirror type all start at 0 and are stored as given.
     */
    private int videoStreamType;
    private int videoRotation;
    private int videoMirrorType;
    /**
     * Camera defaults of 15 fps and bitrate 900; the screen config starts at 10 and 1200 instead.
     */
    private int videoFps = 15;
    private int videoBitrate = 900;
    /**
     * The two QoS fields are separate ints and are never checked against each other.
     */
    private int qosPreference;
    private int qosMode;
    /**
     * False until set.
     */
    private boolean enableAdjustRes;
    /**
     * Mode code stored as given; 0 until set.
     */
    private int transcodingConfigMode;

    public int getAppScene() {
        return appScene;
    }

    public void setAppScene(int appScene) {
        this.appScene = appScene;
    }

    public int getBypassStatus() {
        return bypassStatus;
    }

    public void setBypassStatus(int bypassStatus) {
        this.bypassStatus = bypassStatus;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getSDKAppId() {
        return sdkAppId;
    }

    public void setSDKAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public boolean isPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getRoomLiveStatus() {
        return roomLiveStatus;
    }

    public void setRoomLiveStatus(int roomLiveStatus) {
        this.roomLiveStatus = roomLiveStatus;
    }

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

    public int getVideoStreamType() {
        return videoStreamType;
    }

    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public int getVideoMirrorType() {
        return videoMirrorType;
    }

    public void setVideoMirrorType(int videoMirrorType) {
        this.videoMirrorType = videoMirrorType;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getQosPreference() {
        return qosPreference;
    }

    public void setQosPreference(int qosPreference) {
        this.qosPreference = qosPreference;
    }

    public int getQosMode() {
        return qosMode;
    }

    public void setQosMode(int qosMode) {
        this.qosMode = qosMode;
    }

    public boolean isEnableAdjustRes() {
        return enableAdjustRes;
    }

    public void setEnableAdjustRes(boolean enableAdjustRes) {
        this.enableAdjustRes = enableAdjustRes;
    }

    public int getTranscodingConfigMode() {
        return transcodingConfigMode;
    }

    public void setTranscodingConfigMode(int transcodingConfigMode) {
        this.transcodingConfigMode = transcodingConfigMode;
    }
}
