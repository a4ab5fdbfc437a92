/*
 * Process-wide settings hub for a live room session, reached through getInstance. It owns one each
 * of the video, audio, screen-capture and PK setting objects, and those references never change,
 * so callers change them in place through the getters. It also keeps the TRTC role, the current
 * user and anchor ids, and the token-expiry listener, all of which are plain fields that callers
 * overwrite.
 */
package com.ke.live.video.core.config;

import com.ke.live.video.core.TokenOutDateListener;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Process-wide settings of the live room session that VideoRoomManager runs: the video, audio,
 * screen-capture and PK settings, the user's TRTC role, the current user and anchor, and the
 * listener told when the live token has expired.
 */
public class VideoRoomManagerConfig {
    /**
     * Final and created together with the singleton, so each getter returns the same object on
     * every call for the life of the process.
     */
    private final VideoConfig mVideoConfig = new VideoConfig();
    private final AudioConfig mAudioConfig = new AudioConfig();
    private final ScreenVideoConfig mScreenVideoConfig = new ScreenVideoConfig();
    private final PkConfig mPkConfig = new PkConfig();
    /**
     * Audience until setRole is called; the value is not checked against the TRTC role constants.
     */
    private int mRole = TRTCCloudDef.TRTCRoleAudience;
    private String mCurrentUserId;
    private String mAnchorId;
    /**
     * Null until set, so readers must check it before calling it.
     */
    private TokenOutDateListener mTokenOutDateListener;

    private VideoRoomManagerConfig() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created once, lazily,
     * by JVM class initialization and without explicit locking.
     */
    public static VideoRoomManagerConfig getInstance() {
        return SingletonHolder.instance;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }

    /**
     * The getter is spelled getSceenVideoConfig.
     */
    public ScreenVideoConfig getSceenVideoConfig() {
        return mScreenVideoConfig;
    }

    public PkConfig getPkConfig() {
        return mPkConfig;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int role) {
        mRole = role;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        mCurrentUserId = currentUserId;
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public void setAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }

    public TokenOutDateListener getTokenOutDateListener() {
        return mTokenOutDateListener;
    }

    public void setTokenOutDateListener(TokenOutDateListener listener) {
        mTokenOutDateListener = listener;
    }

    private static class SingletonHolder {
        private static final VideoRoomManagerConfig instance = new VideoRoomManagerConfig();
    }
}
