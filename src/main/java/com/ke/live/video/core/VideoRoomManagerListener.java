/*
 * Interface an observer implements to receive the room's TRTC events as VideoRoomManager forwards
 * them, plus the screen-capture results and a request to start the screen-capture service. It has
 * no default methods, so each implementer must provide every callback, even those it ignores.
 */
package com.ke.live.video.core;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The TRTC events of the room that VideoRoomManager forwards, plus its requests to start the
 * screen-capture service and the screen-capture failures.
 */
public interface VideoRoomManagerListener {
    void onEnterRoom(long elapsed);

    void onExitRoom(int reason);

    void onError(int errorCode, String errorMessage, Bundle extraInfo);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    /**
     * localQuality describes this user's own link; remoteQuality holds the entries reported for
     * remote users.
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onCameraDidReady();

    void onMicDidReady();

    void onAudioRouteChanged(int route, int fromRoute);

    /**
     * The three capture callbacks report outcomes of screen capture; onStartScreenService below is
     * instead a request for the implementer to act on.
     */
    void onScreenCaptureStarted();

    void onScreenCaptureStopped();

    void onScreenCaptureFailed();

    /**
     * Asks the implementer to start the service that screen capture needs before capture can
     * begin.
     */
    void onStartScreenService();
}
