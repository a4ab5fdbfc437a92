/*
 * Declares the TRTCCloud operations that a tracking manager exposes, so callers reach room, audio,
 * camera, beauty, custom capture, debug view and remote stream calls through one type. The methods
 * keep TRTCCloud's own names and parameter types with few extra arguments: initApp takes the
 * TRTCCloud along with a Context and a debug flag, and enterRoom adds an app scene and a business
 * type to the room parameters. The interface itself sets no call order.
 */
package com.cydetec.sdk.trtc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * The TRTCCloud calls that a tracking ("dig") manager forwards and reports on (see
 * TRtcDigSdkManager).
 */
public interface DigSdkInterface {
    /**
     * The TRTCCloud comes in under the name appContext; the Context is a separate first argument,
     * and isDebug travels beside both.
     */
    void initApp(Context context, TRTCCloud appContext, boolean isDebug);

    /**
     * The listener type is nested in TRtcDigSdkManager, so every implementation compiles against
     * that class.
     */
    void setListener(TRtcDigSdkManager.TRTCCloudDigListener listener);

    void switchRole(int role);

    void ConnectOtherRoom(String param);

    void DisconnectOtherRoom();

    void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo);

    void startPublishing(String streamId, int streamType);

    void stopPublishing();

    void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param);

    void stopPublishCDNStream();

    void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config);

    void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    /**
     * appScene and businessType are passed beside the TRTCParams, not inside them.
     */
    void enterRoom(TRTCCloudDef.TRTCParams trtcParams, int appScene, int businessType);

    void exitRoom();

    void enableAudioVolumeEvaluation(int intervalMs);

    /**
     * Unlike stopAudioRecording, this hands back an int status to the caller.
     */
    int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams param);

    void stopAudioRecording();

    void muteLocalAudio(boolean mute);

    void setSystemVolumeType(int type);

    void enableAudioEarMonitoring(boolean enable);

    void switchCamera();

    /**
     * Each camera capability query (zoom, torch, focus position, face auto-focus) is declared
     * apart from its setter, so a caller can ask before calling setZoom, enableTorch or
     * setFocusPosition.
     */
    boolean isCameraZoomSupported();

    void setZoom(int distance);

    boolean isCameraTorchSupported();

    /**
     * Returns a boolean, unlike the other camera setters here.
     */
    boolean enableTorch(boolean enable);

    boolean isCameraFocusPositionInPreviewSupported();

    void setFocusPosition(int x, int y);

    boolean isCameraAutoFocusFaceModeSupported();

    TXBeautyManager getBeautyManager();

    void setFilter(Bitmap image);

    void setFilterConcentration(float concentration);

    void setWatermark(Bitmap image, int streamType, float x, float y, float width);

    void startRemoteSubStreamView(String userId, TXCloudVideoView view);

    void stopRemoteSubStreamView(String userId);

    void setRemoteSubStreamViewFillMode(String userId, int mode);

    void setRemoteSubStreamViewRotation(String userId, int rotation);

    void callExperimentalAPI(String jsonStr);

    /**
     * These switches pair with sendCustomAudioData and sendCustomVideoData, which carry frames
     * that the app produces itself.
     */
    void enableCustomAudioCapture(boolean enable);

    void enableCustomVideoCapture(boolean enable);

    void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame);

    void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame);

    void showDebugView(int showType);

    void setDebugViewMargin(String userId, TRTCCloud.TRTCViewMargin margin);

    void setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel);

    void setAudioRoute(int route);

    void muteRemoteAudio(String userId, boolean mute);

    void muteAllRemoteAudio(boolean mute);

    void setRemoteAudioVolume(String userId, int volume);

    void setAudioCaptureVolume(int volume);

    int getAudioCaptureVolume();

    void setAudioPlayoutVolume(int volume);

    int getAudioPlayoutVolume();

    void startLocalAudio();

    void stopLocalAudio();

    void stopLocalPreview();

    void muteLocalVideo(boolean mute);

    void startRemoteView(String userId, TXCloudVideoView view);

    void stopRemoteView(String userId);

    void stopAllRemoteView();

    void muteRemoteVideoStream(String userId, boolean mute);

    void muteAllRemoteVideoStreams(boolean mute);

    void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param);

    void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param);

    void setLocalViewFillMode(int mode);

    void setRemoteViewFillMode(String userId, int mode);

    void setLocalViewRotation(int rotation);

    void setRemoteViewRotation(String userId, int rotation);

    void setVideoEncoderRotation(int rotation);

    void setLocalViewMirror(int mirror);

    void setVideoEncoderMirror(boolean mirror);

    void setGSensorMode(int mode);

    /**
     * This and the next two return int status codes, unlike most setters in this interface.
     */
    int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param);

    int setRemoteVideoStreamType(String userId, int streamType);

    int setPriorRemoteVideoStreamType(int streamType);

    /**
     * The snapshot arrives through the listener, not as a return value.
     */
    void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener);
}
