/*
 * Receives the TRTC room events of one room. The events cover errors and warnings, entering,
 * leaving and switching role, remote users and their streams, first frames, network quality and
 * statistics, reconnection, custom and SEI messages, publishing and mixing, audio effects, and
 * screen capture. Implementations that need only a few events can extend SimpleCloudImpl.
 */
package com.ke.live.framework.core.video;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * TRTC room events of one room, as VideoManager passes them on to the listeners registered for it.
 */
public interface OnCloudListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /**
     * Following TRTC's callback, a result above 0 is the time taken to enter, in milliseconds, and
     * a negative result is an error code.
     */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onSwitchRole(int errCode, String errMsg);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    /**
     * available flips to false when the user stops sending video, so a renderer should stop or
     * hide that user's view.
     */
    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    /**
     * width and height are the size of the first decoded frame of that stream.
     */
    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onFirstAudioFrame(String userId);

    void onSendFirstLocalVideoFrame(int streamType);

    void onSendFirstLocalAudioFrame();

    void onUserEnter(String userId);

    void onUserExit(String userId, int reason);

    /**
     * localQuality is the local user's link; remoteQuality holds one entry per remote user.
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onStatistics(TRTCStatistics statistics);

    /**
     * This begins the reconnection sequence: onTryToReconnect follows while retrying, and
     * onConnectionRecovery once the link is back.
     */
    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount);

    void onCameraDidReady();

    void onMicDidReady();

    void onAudioRouteChanged(int newRoute, int oldRoute);

    /**
     * userVolumes lists each speaking user's volume, and totalVolume is the mixed level.
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    /**
     * message carries the raw payload bytes, and seq numbers the messages of one sender.
     */
    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    /**
     * missed counts the custom messages of cmdID that never arrived.
     */
    void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);

    void onRecvSEIMsg(String userId, byte[] data);

    void onStartPublishing(int err, String errMsg);

    void onStopPublishing(int err, String errMsg);

    void onStartPublishCDNStream(int err, String errMsg);

    void onStopPublishCDNStream(int err, String errMsg);

    void onSetMixTranscodingConfig(int err, String errMsg);

    void onAudioEffectFinished(int effectId, int code);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onScreenCaptureStopped(int reason);
}
