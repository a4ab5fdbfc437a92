/*
 * Implements every OnCloudListener callback as an empty method, so a listener can extend it and
 * override only the room events it needs. Nothing here keeps state or calls anything. Any event a
 * subclass does not override is dropped without a trace, errors and connection loss included.
 */
package com.ke.live.framework.core.video;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * OnCloudListener with empty bodies; override only the events needed.
 */
public class SimpleCloudImpl implements OnCloudListener {
    /**
     * A subclass that does not override onError drops TRTC errors silently, so listeners that must
     * react to failures need their own version.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /**
     * Empty by default. A subclass that needs to know whether entering worked must override this,
     * or both success and failure pass unseen.
     */
    @Override
    public void onEnterRoom(long result) {
    }

    /**
     * Leaving the room goes unnoticed unless this is overridden, e.g. to release views tied to the
     * room.
     */
    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    /**
     * A subclass that renders remote video must override this. Otherwise it never learns when a
     * user's stream starts or stops.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    @Override
    public void onFirstAudioFrame(String userId) {
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
    }

    @Override
    public void onUserEnter(String userId) {
    }

    @Override
    public void onUserExit(String userId, int reason) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
    }

    /**
     * Loss of the connection is ignored here. UI that shows a reconnecting state needs this
     * together with onTryToReconnect and onConnectionRecovery.
     */
    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onTryToReconnect() {
    }

    @Override
    public void onConnectionRecovery() {
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
    }

    @Override
    public void onCameraDidReady() {
    }

    @Override
    public void onMicDidReady() {
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    /**
     * Custom command messages, payload bytes included, are dropped unless this is overridden.
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    @Override
    public void onStartPublishing(int err, String errMsg) {
    }

    @Override
    public void onStopPublishing(int err, String errMsg) {
    }

    @Override
    public void onStartPublishCDNStream(int err, String errMsg) {
    }

    @Override
    public void onStopPublishCDNStream(int err, String errMsg) {
    }

    /**
     * A failed mix configuration goes unseen by default, since err is not checked.
     */
    @Override
    public void onSetMixTranscodingConfig(int err, String errMsg) {
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
    }

    @Override
    public void onScreenCaptureStarted() {
    }

    @Override
    public void onScreenCapturePaused() {
    }

    @Override
    public void onScreenCaptureResumed() {
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
    }
}
