/*
 * Holds the context of one TRTC room (app key, business data, room id, user id, debug flag) in a
 * process-wide singleton and turns each room callback into one text line through dig. enterRoom
 * fills that context and logs at once. Callbacks that arrive before it would log null and zero
 * values, and the debug flag is still false then, so they are dropped. enableAudioVolumeEvaluation
 * only stores the interval, which appears in the enterRoom line only if it was called first.
 */
package com.cydetec.sdk.trtc.digv2.trtcdig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Event tracking ("dig") of a TRTC room: VideoManager hands it the room it enters and every room
 * event. In debug builds each event is written to the log with the app key, room, user and
 * business data of the room.
 */
public class TRtcDigSdkManagerV2 {
    private static final String TAG = "TRtcDigSdkManagerV2";
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile TRtcDigSdkManagerV2 sInstance;

    private String mAppKey;
    private String mBizData;
    private boolean mDebug;
    private int mRoomId;
    private String mUserId;
    /**
     * Read only by the enterRoom record; 0 until enableAudioVolumeEvaluation is called.
     */
    private int mVolumeInterval;

    private TRtcDigSdkManagerV2() {
    }

    public static TRtcDigSdkManagerV2 getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // making an instance.
            synchronized (TRtcDigSdkManagerV2.class) {
                if (sInstance == null) {
                    sInstance = new TRtcDigSdkManagerV2();
                }
            }
        }
        return sInstance;
    }

    public void enterRoom(Context context, String appKey, TRTCCloudDef.TRTCParams params, String bizData, boolean isDebug) {
        mAppKey = appKey;
        mBizData = bizData;
        mDebug = isDebug;
        // With null params the room and user of the previous enterRoom stay in place.
        if (params != null) {
            mRoomId = params.roomId;
            mUserId = params.userId;
        }
        // Logs whatever interval was set before; calling enableAudioVolumeEvaluation afterwards
        // does not change this line.
        dig("enterRoom", "volumeInterval=" + mVolumeInterval);
    }

    /**
     * Affects only lines logged later; earlier lines keep the old value.
     */
    public void setBizData(String bizData) {
        mBizData = bizData;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeInterval = intervalMs;
    }

    /**
     * extraInfo is not written into the line.
     */
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        dig("onError", "code=" + errCode + " msg=" + errMsg);
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        dig("onWarning", "code=" + warningCode + " msg=" + warningMsg);
    }

    public void onEnterRoom(long result) {
        dig("onEnterRoom", "result=" + result);
    }

    public void onExitRoom(int reason) {
        dig("onExitRoom", "reason=" + reason);
    }

    public void onSwitchRole(int errCode, String errMsg) {
        dig("onSwitchRole", "code=" + errCode + " msg=" + errMsg);
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        dig("onConnectOtherRoom", "userId=" + userId + " code=" + errCode + " msg=" + errMsg);
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        dig("onDisConnectOtherRoom", "code=" + errCode + " msg=" + errMsg);
    }

    public void onRemoteUserEnterRoom(String userId) {
        dig("onRemoteUserEnterRoom", "userId=" + userId);
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
        dig("onRemoteUserLeaveRoom", "userId=" + userId + " reason=" + reason);
    }

    public void onUserVideoAvailable(String userId, boolean available) {
        dig("onUserVideoAvailable", "userId=" + userId + " available=" + available);
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
        dig("onUserSubStreamAvailable", "userId=" + userId + " available=" + available);
    }

    public void onUserAudioAvailable(String userId, boolean available) {
        dig("onUserAudioAvailable", "userId=" + userId + " available=" + available);
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        dig("onFirstVideoFrame", "userId=" + userId + " stream=" + streamType + " " + width + "x" + height);
    }

    public void onFirstAudioFrame(String userId) {
        dig("onFirstAudioFrame", "userId=" + userId);
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
        dig("onSendFirstLocalVideoFrame", "stream=" + streamType);
    }

    public void onSendFirstLocalAudioFrame() {
        dig("onSendFirstLocalAudioFrame", "");
    }

    /**
     * Only the number of remote quality entries is logged.
     */
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        dig("onNetworkQuality", "remotes=" + (remoteQuality == null ? 0 : remoteQuality.size()));
    }

    /**
     * The statistics object is not read; the line carries just the event name and room context.
     */
    public void onStatistics(TRTCStatistics statistics) {
        dig("onStatistics", "");
    }

    public void onConnectionLost() {
        dig("onConnectionLost", "");
    }

    public void onTryToReconnect() {
        dig("onTryToReconnect", "");
    }

    public void onConnectionRecovery() {
        dig("onConnectionRecovery", "");
    }

    public void onCameraDidReady() {
        dig("onCameraDidReady", "");
    }

    public void onMicDidReady() {
        dig("onMicDidReady", "");
    }

    /**
     * The old route comes first: onAudioRouteChanged(2, 1) logs "route=1->2".
     */
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        dig("onAudioRouteChanged", "route=" + oldRoute + "->" + newRoute);
    }

    /**
     * userVolumes is not written, only the total.
     */
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        dig("onUserVoiceVolume", "total=" + totalVolume);
    }

    public void onScreenCaptureStarted() {
        dig("onScreenCaptureStarted", "");
    }

    public void onScreenCapturePaused() {
        dig("onScreenCapturePaused", "");
    }

    public void onScreenCaptureResumed() {
        dig("onScreenCaptureResumed", "");
    }

    public void onScreenCaptureStopped() {
        dig("onScreenCaptureStopped", "");
    }

    /**
     * Synchronized on the singleton, so concurrent callbacks build and log one line at a time.
     */
    private synchronized void dig(String event, String detail) {
        // After enterRoom with appKey "k", room 1001, user "u" and bizData "b",
        // onFirstAudioFrame("u2") gives "onFirstAudioFrame appKey=k roomId=1001 userId=u userId=u2
        // biz=b"; an empty detail adds no extra space.
        String line = event + " appKey=" + mAppKey + " roomId=" + mRoomId + " userId=" + mUserId
                + (detail.isEmpty() ? "" : " " + detail) + " biz=" + mBizData;
        // mDebug is set only in enterRoom, so events before the first enterRoom never reach the
        // log.
        if (mDebug) {
            Log.d(TAG, line);
        }
    }
}
