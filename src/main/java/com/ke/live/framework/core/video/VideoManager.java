/*
 * Wraps one shared TRTCCloud in a process-wide singleton that applies per-room settings and routes
 * SDK events to per-room listeners. Callers store a CloudConfig with registerCloudConfig, or let
 * findCloudConfig create a default one, and register OnCloudListener objects under the same room
 * id as a string. They then call enterRoom, which pushes video, audio, QoS and beauty settings
 * into the SDK, installs a CloudListenerImpl bound to that room id, and enters both TRTC and the
 * TRtcDigSdkManagerV2 session. Most other instance methods forward one call to the SDK and do
 * nothing, or return -1, 0, false or null, while the SDK reference is null, which happens after
 * destroy. Each SDK callback reaches the room's listeners and, for most events,
 * TRtcDigSdkManagerV2 as well.
 */
package com.ke.live.framework.core.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.framework.core.DigParams;
import com.ke.live.framework.core.video.config.AudioConfigs;
import com.ke.live.framework.core.video.config.GenerateConfigHelper;
import com.ke.live.framework.core.video.config.VideoConfigs;
import com.cydetec.sdk.trtc.digv2.trtcdig.TRtcDigSdkManagerV2;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only one instance exists, obtained through getInstance; the private constructor keeps other code
 * from creating a second wrapper around the same shared SDK object.
 */
public class VideoManager {

    /**
     * volatile makes the fully constructed instance visible to other threads that pass the
     * unsynchronized first check in getInstance.
     */
    private static volatile VideoManager instance;

    /**
     * Room configs keyed by the decimal string of the int room id, so registerCloudConfig(1001, c)
     * and findCloudConfig("1001") reach the same entry. destroy leaves this map untouched.
     */
    private Map<String, CloudConfig> mConfigs = new HashMap<>();
    /**
     * Listener lists keyed by room id string. Each list is a CopyOnWriteArrayList, so a callback
     * can iterate over it while another thread registers or removes a listener.
     */
    private Map<String, List<OnCloudListener>> mRoomConfigs = new HashMap<>();
    /**
     * The shared SDK object. It is set in the constructor, cleared by destroy and set again by the
     * next enterRoom, and every forwarding method checks it for null first.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * The SDK listener created by the latest enterRoom. It is kept so setCloudListener can
     * reinstall it, and destroy clears it.
     */
    private CloudListenerImpl mCloudListener;

    private VideoManager() {
        // The SDK object is obtained once, on the first getInstance call, from the global context
        // held by LiveInitializer.
        if (mTRTCCloud == null) mTRTCCloud = TRTCCloud.sharedInstance(LiveInitializer.getInstance().getGlobalContext());
    }

    /**
     * Double-checked locking: the first null test keeps the common path free of locking, and the
     * second test inside the lock stops two threads that both saw null from constructing two
     * instances.
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) instance = new VideoManager();
            }
        }
        return instance;
    }

    /**
     * Adds the listener to the room's list and creates the list on first use. A listener already
     * present is not added twice, and an empty id or a null listener is ignored. Registration may
     * happen before or after enterRoom, because CloudListenerImpl looks the list up again on every
     * event.
     */
    public synchronized void registerCloudListener(String roomId, OnCloudListener listener) {
        if (TextUtils.isEmpty(roomId) || null == listener) return;
        List<OnCloudListener> listeners = mRoomConfigs.get(roomId);
        if (null == listeners) listeners = new CopyOnWriteArrayList<>();
        if (!listeners.contains(listener)) listeners.add(listener);
        // For an existing list this stores the same object again; it matters only when the list
        // was created above.
        mRoomConfigs.put(roomId, listeners);
    }

    /**
     * Removes a single listener. The room's list stays in the map even when it becomes empty, so
     * later events iterate over an empty list and notify no one.
     */
    public synchronized void unRegisterCloudListener(String roomId, OnCloudListener listener) {
        if (TextUtils.isEmpty(roomId)) return;
        List<OnCloudListener> listeners = mRoomConfigs.get(roomId);
        if (null != listeners) listeners.remove(listener);
    }

    /**
     * Drops the whole list for the room, so later events for it reach no OnCloudListener;
     * forwarding to TRtcDigSdkManagerV2 continues.
     */
    public synchronized void unRegisterCloudListener(String roomId) {
        if(TextUtils.isEmpty(roomId)) return;
        mRoomConfigs.remove(roomId);
    }

    /**
     * Stores or replaces the config for the room. Negative ids and null configs are ignored, while
     * zero is accepted. The id is converted to its decimal string to match the keys used by
     * findCloudConfig and enterRoom.
     */
    public synchronized void registerCloudConfig(int roomId, CloudConfig config) {
        if (null == config || roomId < 0) return;
        mConfigs.put(String.valueOf(roomId),config);
    }

    /**
     * Reinstalls the listener from the last enterRoom and does nothing before the first enterRoom
     * or after destroy. mCloudListener is set only in enterRoom, after the SDK object is ensured,
     * and destroy clears both together, so the SDK reference is non-null whenever this line calls
     * it.
     */
    public void setCloudListener() {
        if (null != mCloudListener) mTRTCCloud.setListener(mCloudListener);
    }

    /**
     * Enters in the live scene.
     */
    public void enterRoom(Context context, int roomId) {
        // Delegates to the three-argument form with the live app scene as the default.
        enterRoom(context, roomId, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    /**
     * Applies the room's stored config to the SDK, installs the room's event listener and then
     * enters the room. Every setting is pushed before mTRTCCloud.enterRoom so the session starts
     * with it. Throws NullPointerException when the config holds no TRTCParams.
     */
    public void enterRoom(Context context, int roomId, int appScene) {
        // findCloudConfig creates and stores an empty CloudConfig for an id that was never
        // registered, so such an id goes on to the params check with that default config.
        final CloudConfig config = findCloudConfig(String.valueOf(roomId));
        if (null == config) {
            throw new IllegalStateException("please call on registerCloudConfig method before enterRoom");
        }
        final TRTCCloudDef.TRTCParams params = config.params;
        if (null == params) {
            throw new NullPointerException("the TRTCCloudDef.TRTCParams is null");
        }
        // Re-creates the SDK object after destroy. The application context is used so the shared
        // instance does not keep a shorter-lived context such as an Activity.
        if (null == mTRTCCloud) mTRTCCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        final VideoConfigs videoConfigs = config.videoConfig;
        final AudioConfigs audioConfigs = config.audioConfig;
        // Custom video and audio capture flags are set before entering, so the SDK knows from the
        // start whether frames come from its own devices or from sendCustomVideoData and
        // sendCustomAudioData.
        mTRTCCloud.enableCustomVideoCapture(videoConfigs.enableCustomVideoCapture);
        mTRTCCloud.enableCustomAudioCapture(audioConfigs.enableCustomAudioCapture);
        // Automatic receiving of remote audio and video is always switched on here, whatever the
        // config says; setDefaultStreamRecvMode can change it afterwards.
        mTRTCCloud.setDefaultStreamRecvMode(true, true);
        mTRTCCloud.setLocalViewFillMode(videoConfigs.fillMode);
        mTRTCCloud.setLocalViewRotation(videoConfigs.localRotation);
        mTRTCCloud.setVideoEncoderMirror(videoConfigs.remoteMirror);
        mTRTCCloud.setLocalViewMirror(videoConfigs.videoMirrorType);
        // The boolean selects one of two SDK modes: true gives the UI-fixed-layout gravity mode,
        // false disables gravity sensing.
        mTRTCCloud.setGSensorMode(videoConfigs.enableGSensorMode?TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT:TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        // Main-stream encoder settings are copied field by field from the video config;
        // enableAdjustRes is set only on this main-stream parameter.
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoConfigs.videoResolution;
        encParam.videoFps = videoConfigs.videoFps;
        encParam.videoBitrate = videoConfigs.videoBitrate;
        encParam.videoResolutionMode = videoConfigs.videoResolutionMode;
        encParam.enableAdjustRes = videoConfigs.enableAdjustRes;
        // The encoder rotation is applied just before the encoder parameters.
        mTRTCCloud.setVideoEncoderRotation(videoConfigs.videoRotation);
        mTRTCCloud.setVideoEncoderParam(encParam);
        // Network QoS control mode and preference both come from the video config.
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = videoConfigs.qosMode;
        qosParam.preference = videoConfigs.qosPreference;
        mTRTCCloud.setNetworkQosParam(qosParam);
        // The small-stream parameter reuses the main resolution, fps, bitrate and resolution mode.
        // For example, a config of 30 fps and 900 kbps gives both streams 30 fps and 900 kbps when
        // enableSmall is true.
        TRTCCloudDef.TRTCVideoEncParam small = new TRTCCloudDef.TRTCVideoEncParam();
        small.videoResolution = videoConfigs.videoResolution;
        small.videoFps = videoConfigs.videoFps;
        small.videoBitrate = videoConfigs.videoBitrate;
        small.videoResolutionMode = videoConfigs.videoResolutionMode;
        mTRTCCloud.enableEncSmallVideoStream(videoConfigs.enableSmall, small);
        // priorSmall true makes the small stream the preferred remote stream type; false selects
        // the big stream.
        mTRTCCloud.setPriorRemoteVideoStreamType(videoConfigs.priorSmall?TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL:TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCCloud.setSystemVolumeType(audioConfigs.systemVolumeType);
        // Each audio option is turned into a string by GenerateConfigHelper and passed through the
        // experimental API, in the order sample rate, AGC, AEC, ANS.
        mTRTCCloud.callExperimentalAPI(GenerateConfigHelper.generateAudioSampleRate(audioConfigs.audioSampleRate));
        mTRTCCloud.callExperimentalAPI(GenerateConfigHelper.generateAGC(audioConfigs.AGC));
        mTRTCCloud.callExperimentalAPI(GenerateConfigHelper.generateAEC(audioConfigs.AEC));
        mTRTCCloud.callExperimentalAPI(GenerateConfigHelper.generateANS(audioConfigs.ANS));
        mTRTCCloud.setAudioRoute(audioConfigs.audioRoute);
        mTRTCCloud.enableAudioEarMonitoring(audioConfigs.enableEarMonitoring);
        // A new listener bound to this room id replaces any earlier one. After entering room 1002,
        // events go to listeners registered under "1002" and no longer to those of a room entered
        // before.
        mCloudListener = new CloudListenerImpl(String.valueOf(roomId));
        mTRTCCloud.setListener(mCloudListener);
        // getBeautyManager cannot return null here, because the SDK object was ensured above.
        final TXBeautyManager beautyManager = getBeautyManager();
        beautyManager.setBeautyLevel(videoConfigs.beautyLevel);
        //进入视频房间
        mTRTCCloud.enterRoom(params, appScene);
        // Enters the TRtcDigSdkManagerV2 session right after the TRTC enter call, with the same
        // TRTCParams plus the app key, business JSON and debug flag from DigParams. exitRoom below
        // calls only the TRTC side.
        TRtcDigSdkManagerV2.getInstance().enterRoom(context, DigParams.getInstance().getAppKey(), params, DigParams.getInstance().getBizDataJson(),DigParams.getInstance().isDebug());
    }

    public void exitRoom() {
        // Leaves the TRTC room only. The listener installed by enterRoom stays in place, so exit
        // events still reach this room's listeners.
        if (null != mTRTCCloud) mTRTCCloud.exitRoom();
    }

    /**
     * Forwards the role change; the outcome arrives through onSwitchRole on the room's listeners
     * and TRtcDigSdkManagerV2.
     */
    public void switchRole(int role) {
        if (null != mTRTCCloud) mTRTCCloud.switchRole(role);
    }

    /**
     * Cross-room connection results come back through onConnectOtherRoom, and disconnection
     * results through onDisConnectOtherRoom.
     */
    public void ConnectOtherRoom(String param) {
        if (null != mTRTCCloud) mTRTCCloud.ConnectOtherRoom(param);
    }

    public void DisconnectOtherRoom() {
        if (null != mTRTCCloud) mTRTCCloud.DisconnectOtherRoom();
    }

    /**
     * Overrides the automatic receive mode that enterRoom switches on.
     */
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        if (null != mTRTCCloud) mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    /**
     * Publishing results are reported through onStartPublishing and onStopPublishing, which reach
     * only the room's listeners.
     */
    public void startPublishing(String streamId, int streamType) {
        if (null != mTRTCCloud) mTRTCCloud.startPublishing(streamId, streamType);
    }

    public void stopPublishing() {
        if (null != mTRTCCloud) mTRTCCloud.stopPublishing();
    }

    /**
     * CDN results arrive through onStartPublishCDNStream and onStopPublishCDNStream, which go only
     * to the room's listeners.
     */
    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        if (null != mTRTCCloud) mTRTCCloud.startPublishCDNStream(param);
    }

    public void stopPublishCDNStream() {
        if (null != mTRTCCloud) mTRTCCloud.stopPublishCDNStream();
    }

    /**
     * The mix result is reported through onSetMixTranscodingConfig to the room's listeners.
     */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        if (null != mTRTCCloud) mTRTCCloud.setMixTranscodingConfig(config);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (null != mTRTCCloud) mTRTCCloud.startLocalPreview(frontCamera,view);
    }

    public void stopLocalPreview() {
        if (null != mTRTCCloud) mTRTCCloud.stopLocalPreview();
    }

    public void muteLocalVideo(boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteLocalVideo(mute);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (null != mTRTCCloud) mTRTCCloud.startRemoteView(userId,view);
    }

    public void stopRemoteView(String userId) {
        if (null != mTRTCCloud) mTRTCCloud.stopRemoteView(userId);
    }

    public void stopAllRemoteView() {
        if (null != mTRTCCloud) mTRTCCloud.stopAllRemoteView();
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteRemoteVideoStream(userId,mute);
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteAllRemoteVideoStreams(mute);
    }

    /**
     * Replaces the encoder settings that enterRoom derived from the config. The stored CloudConfig
     * is not changed, so the next enterRoom applies the config values again.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        if (null != mTRTCCloud) mTRTCCloud.setVideoEncoderParam(param);
    }

    /**
     * Like setVideoEncoderParam, this changes the live SDK state only, not the stored config.
     */
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        if (null != mTRTCCloud) mTRTCCloud.setNetworkQosParam(param);
    }

    public void setLocalViewFillMode(int mode) {
        if (null != mTRTCCloud) mTRTCCloud.setLocalViewFillMode(mode);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        if (null != mTRTCCloud) mTRTCCloud.setRemoteViewFillMode(userId,mode);
    }

    public void setLocalViewRotation(int rotation) {
        if (null != mTRTCCloud) mTRTCCloud.setLocalViewRotation(rotation);
    }

    public void setRemoteViewRotation(String userId, int rotation) {
        if (null != mTRTCCloud) mTRTCCloud.setRemoteViewRotation(userId,rotation);
    }

    public void setVideoEncoderRotation(int rotation) {
        if (null != mTRTCCloud) mTRTCCloud.setVideoEncoderRotation(rotation);
    }

    public void setLocalViewMirror(int mirror) {
        if (null != mTRTCCloud) mTRTCCloud.setLocalViewMirror(mirror);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        if (null != mTRTCCloud) mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    public void setGSensorMode(int mode) {
        if (null != mTRTCCloud) mTRTCCloud.setGSensorMode(mode);
    }

    /**
     * Returns -1 when there is no SDK object; otherwise it returns the SDK's own result.
     */
    public int enableEncSmallVideoStream(boolean enabled, TRTCCloudDef.TRTCVideoEncParam param) {
        if (null != mTRTCCloud) return mTRTCCloud.enableEncSmallVideoStream(enabled,param);
        return -1;
    }

    /**
     * Returns -1 without an SDK object, like the other int-returning stream setters.
     */
    public int setRemoteVideoStreamType(String userId, int streamType) {
        if (null != mTRTCCloud) return mTRTCCloud.setRemoteVideoStreamType(userId,streamType);
        return -1;
    }

    public int setPriorRemoteVideoStreamType(int streamType) {
        if (null != mTRTCCloud) return mTRTCCloud.setPriorRemoteVideoStreamType(streamType);
        return -1;
    }

    /**
     * The snapshot is delivered to the given listener, not to the room listeners; without an SDK
     * object no callback ever comes.
     */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        if (null != mTRTCCloud) mTRTCCloud.snapshotVideo(userId,streamType,listener);
    }

    public void startLocalAudio() {
        if (null != mTRTCCloud) mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        if (null != mTRTCCloud) mTRTCCloud.stopLocalAudio();
    }

    public void muteLocalAudio(boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteLocalAudio(mute);
    }

    public void setAudioRoute(int route) {
        if (null != mTRTCCloud) mTRTCCloud.setAudioRoute(route);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteRemoteAudio(userId,mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        if (null != mTRTCCloud) mTRTCCloud.muteAllRemoteAudio(mute);
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setRemoteAudioVolume(userId,volume);
    }

    public void setAudioCaptureVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setAudioCaptureVolume(volume);
    }

    /**
     * Returns 0 when there is no SDK object, the same value as a real capture volume of zero.
     */
    public int getAudioCaptureVolume() {
        if (null != mTRTCCloud) return mTRTCCloud.getAudioCaptureVolume();
        return 0;
    }

    public void setAudioPlayoutVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setAudioPlayoutVolume(volume);
    }

    public int getAudioPlayoutVolume() {
        if (null != mTRTCCloud) return mTRTCCloud.getAudioPlayoutVolume();
        return 0;
    }

    /**
     * TRtcDigSdkManagerV2 receives the interval even when the SDK object is null. The resulting
     * volumes arrive through onUserVoiceVolume.
     */
    public void enableAudioVolumeEvaluation(int interval) {
        if (null != mTRTCCloud) mTRTCCloud.enableAudioVolumeEvaluation(interval);
        TRtcDigSdkManagerV2.getInstance().enableAudioVolumeEvaluation(interval);
    }

    /**
     * Returns 0 when there is no SDK object.
     */
    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams param) {
        if (null != mTRTCCloud) return mTRTCCloud.startAudioRecording(param);
        return 0;
    }

    public void stopAudioRecording(){
        if (null != mTRTCCloud) mTRTCCloud.stopAudioRecording();
    }

    public void setSystemVolumeType(int type) {
        if (null != mTRTCCloud) mTRTCCloud.setSystemVolumeType(type);
    }

    public void enableAudioEarMonitoring(boolean enable) {
        if (null != mTRTCCloud) mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void switchCamera() {
        if (null != mTRTCCloud) mTRTCCloud.switchCamera();
    }

    /**
     * The capability queries below return false without an SDK object, so "unsupported" and "not
     * available yet" look the same to callers.
     */
    public boolean isCameraZoomSupported(){
        if(null != mTRTCCloud) return mTRTCCloud.isCameraZoomSupported();
        return false;
    }

    public void setZoom(int distance) {
        if (null != mTRTCCloud) mTRTCCloud.setZoom(distance);
    }

    public boolean isCameraTorchSupported() {
        if (null != mTRTCCloud) return mTRTCCloud.isCameraTorchSupported();
        return false;
    }

    /**
     * Returns false without an SDK object; otherwise it returns the SDK's result for the torch
     * switch.
     */
    public boolean enableTorch(boolean enable) {
        if (null != mTRTCCloud) return mTRTCCloud.enableTorch(enable);
        return false;
    }

    public boolean isCameraFocusPositionInPreviewSupported() {
        if (null != mTRTCCloud) return mTRTCCloud.isCameraFocusPositionInPreviewSupported();
        return false;
    }

    public void setFocusPosition(int x, int y) {
        if (null != mTRTCCloud) mTRTCCloud.setFocusPosition(x, y);
    }

    public boolean isCameraAutoFocusFaceModeSupported(){
        if(null != mTRTCCloud) return mTRTCCloud.isCameraAutoFocusFaceModeSupported();
        return false;
    }

    /**
     * Returns null when there is no SDK object, so callers outside enterRoom must check the result
     * before use.
     */
    public TXBeautyManager getBeautyManager() {
        if (null != mTRTCCloud) return mTRTCCloud.getBeautyManager();
        return null;
    }

    public void setFilter(Bitmap filter) {
        if (null != mTRTCCloud) mTRTCCloud.setFilter(filter);
    }

    public void setFilterConcentration(float concentration) {
        if (null != mTRTCCloud) mTRTCCloud.setFilterConcentration(concentration);
    }

    public void setWatermark(Bitmap watermark, int streamType, float x, float y, float width) {
        if(null != mTRTCCloud) mTRTCCloud.setWatermark(watermark,streamType,x,y,width);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        if (null != mTRTCCloud) mTRTCCloud.startRemoteSubStreamView(userId,view);
    }

    public void stopRemoteSubStreamView(String userId) {
        if (null != mTRTCCloud) mTRTCCloud.stopRemoteSubStreamView(userId);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        if (null != mTRTCCloud) mTRTCCloud.setRemoteSubStreamViewFillMode(userId, mode);
    }

    public void setRemoteSubStreamViewRotation(String userId, int rotation) {
        if (null != mTRTCCloud) mTRTCCloud.setRemoteSubStreamViewRotation(userId, rotation);
    }

    public void enableCustomVideoCapture(boolean enable) {
        if (null != mTRTCCloud) mTRTCCloud.enableCustomVideoCapture(enable);
    }

    /**
     * Frames are used only when custom video capture is on, set by enterRoom from the config or by
     * enableCustomVideoCapture.
     */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        if (null != mTRTCCloud) mTRTCCloud.sendCustomVideoData(frame);
    }

    /**
     * Returns -1 without an SDK object; otherwise it returns the SDK's status for installing the
     * render callback.
     */
    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        if(null != mTRTCCloud) return mTRTCCloud.setLocalVideoRenderListener(pixelFormat,bufferType,listener);
        return -1;
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        if (null != mTRTCCloud) return mTRTCCloud.setRemoteVideoRenderListener(userId,pixelFormat,bufferType,listener);
        return -1;
    }

    public void enableCustomAudioCapture(boolean enable) {
        if (null != mTRTCCloud) mTRTCCloud.enableCustomAudioCapture(enable);
    }

    /**
     * Frames are used only when custom audio capture is on, set by enterRoom from the config or by
     * enableCustomAudioCapture.
     */
    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
        if (null != mTRTCCloud) mTRTCCloud.sendCustomAudioData(frame);
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        if (null != mTRTCCloud) mTRTCCloud.setAudioFrameListener(listener);
    }

    /**
     * Returns false without an SDK object. Receivers get the message through onRecvCustomCmdMsg,
     * and losses are reported through onMissCustomCmdMsg.
     */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        if (null != mTRTCCloud) return mTRTCCloud.sendCustomCmdMsg(cmdID,data,reliable,ordered);
        return false;
    }

    /**
     * Returns false without an SDK object; receivers see the data through onRecvSEIMsg.
     */
    public boolean sendSEIMsg(byte[] data, int repeatCount){
        if (null != mTRTCCloud) return mTRTCCloud.sendSEIMsg(data,repeatCount);
        return false;
    }

    /**
     * Progress and completion are reported to the given notify object, not to the room listeners.
     */
    public void playBGM(String path, TRTCCloud.BGMNotify notify) {
        if (null != mTRTCCloud) mTRTCCloud.playBGM(path,notify);
    }

    public void stopBGM() {
        if (null != mTRTCCloud) mTRTCCloud.stopBGM();
    }

    public void pauseBGM() {
        if (null != mTRTCCloud) mTRTCCloud.pauseBGM();
    }

    public void resumeBGM() {
        if (null != mTRTCCloud) mTRTCCloud.resumeBGM();
    }

    /**
     * Returns -1 when there is no SDK object; the same applies to setBGMPosition.
     */
    public int getBGMDuration(String path) {
        if (null != mTRTCCloud) return mTRTCCloud.getBGMDuration(path);
        return -1;
    }

    public int setBGMPosition(int position) {
        if (null != mTRTCCloud) return mTRTCCloud.setBGMPosition(position);
        return -1;
    }

    public void setBGMVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setBGMVolume(volume);
    }

    public void setBGMPlayoutVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setBGMPlayoutVolume(volume);
    }

    public void setBGMPublishVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setBGMPublishVolume(volume);
    }

    public void setReverbType(int type) {
        if (null != mTRTCCloud) mTRTCCloud.setReverbType(type);
    }

    /**
     * Returns false when there is no SDK object.
     */
    public boolean setVoiceChangerType(int type) {
        if (null != mTRTCCloud) return mTRTCCloud.setVoiceChangerType(type);
        return false;
    }

    /**
     * Completion of an effect is reported through onAudioEffectFinished to the room's listeners.
     */
    public void playAudioEffect(TRTCCloudDef.TRTCAudioEffectParam param) {
        if (null != mTRTCCloud) mTRTCCloud.playAudioEffect(param);
    }

    public void setAudioEffectVolume(int id, int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setAudioEffectVolume(id, volume);
    }

    public void stopAudioEffect(int id) {
        if (null != mTRTCCloud) mTRTCCloud.stopAudioEffect(id);
    }

    public void stopAllAudioEffects() {
        if (null != mTRTCCloud) mTRTCCloud.stopAllAudioEffects();
    }

    public void setAllAudioEffectsVolume(int volume) {
        if (null != mTRTCCloud) mTRTCCloud.setAllAudioEffectsVolume(volume);
    }

    public void pauseAudioEffect(int id) {
        if (null != mTRTCCloud) mTRTCCloud.pauseAudioEffect(id);
    }

    public void resumeAudioEffect(int id) {
        if (null != mTRTCCloud) mTRTCCloud.resumeAudioEffect(id);
    }

    /**
     * Per-result progress comes back through onSpeedTest to the room's listeners only.
     */
    public void startSpeedTest(int sdkAppId, String userId, String userSig) {
        if (null != mTRTCCloud) mTRTCCloud.startSpeedTest(sdkAppId, userId, userSig);
    }

    public void stopSpeedTest() {
        if (null != mTRTCCloud) mTRTCCloud.stopSpeedTest();
    }

    /**
     * The static methods below act on the SDK's global logging and version state and work without
     * getInstance or an SDK object.
     */
    public static String getSDKVersion() {
        return TXCCommonUtil.getSDKVersionStr();
    }

    public static void setLogLevel(int level) {
        TXCLog.setLevel(level);
    }

    public static void setConsoleEnabled(boolean enabled) {
        TXCLog.setConsoleEnabled(enabled);
    }

    public static void setLogCompressEnabled(boolean enabled) {
        TXCLog.setLogCompressEnabled(enabled);
    }

    public static void setLogDirPath(String path) {
        TXCLog.setLogDirPath(path);
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
        TRTCCloud.setLogListener(listener);
    }

    public void showDebugView(int showType) {
        if (null != mTRTCCloud) mTRTCCloud.showDebugView(showType);
    }

    public void setDebugViewMargin(String userId, TRTCCloud.TRTCViewMargin margin) {
        if (null != mTRTCCloud) mTRTCCloud.setDebugViewMargin(userId, margin);
    }

    public void callExperimentalAPI(String jsonStr) {
        if (null != mTRTCCloud) mTRTCCloud.callExperimentalAPI(jsonStr);
    }

    /**
     * Returns null when no room has any listener list or this room has none; callers treat null as
     * nobody to notify.
     */
    private List<OnCloudListener> findCloudListener(String roomId) {
        if (mRoomConfigs.isEmpty()) return null;
        return mRoomConfigs.get(roomId);
    }

    /**
     * Unlike registerCloudConfig, this accepts any string, including negative numbers. For a
     * missing id it stores and returns a fresh CloudConfig, so it never returns null and each
     * lookup of a new id adds a map entry.
     */
    public CloudConfig findCloudConfig(String roomId) {
        if(!mConfigs.containsKey(roomId)){
            CloudConfig config = new CloudConfig();
            mConfigs.put(roomId,config);
        }
        return mConfigs.get(roomId);
    }

    /**
     * Releases the shared TRTCCloud and drops the reference to it and to the SDK listener, so the
     * next enterRoom reaches the SDK again. The per-room configs and listeners are kept.
     */
    public void destroy(){
        TRTCCloud.destroySharedInstance();
        mTRTCCloud = null;
        // Clearing the listener keeps setCloudListener from reinstalling it while the SDK
        // reference is null.
        mCloudListener = null;
    }

    /**
     * Bound to one room id at construction. Each callback looks up that room's current listener
     * list, notifies the listeners in registration order and, for most events, then forwards the
     * same arguments to TRtcDigSdkManagerV2. The events that go only to the room listeners are
     * user enter and exit, speed test, custom command and SEI messages, publishing, CDN,
     * mix-transcoding results and audio-effect completion.
     */
    private final class CloudListenerImpl extends TRTCCloudListener {

        /**
         * The room id as a string, used as the key into mRoomConfigs on every event.
         */
        private final String roomId;

        public CloudListenerImpl(String roomId) {
            this.roomId = roomId;
        }

        /**
         * The list is fetched on each event rather than cached, so listeners registered after
         * enterRoom are included. The loop runs over a copy-on-write snapshot, so a listener that
         * unregisters itself during the callback does not disturb it.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onError(errCode, errMsg, extraInfo);
                }
            }
            // Forwarded after the room listeners. An exception thrown by one of them would
            // therefore stop this forward from running.
            TRtcDigSdkManagerV2.getInstance().onError(errCode,errMsg,extraInfo);
        }

        /**
         * Same fan-out order as onError: room listeners first, then TRtcDigSdkManagerV2.
         */
        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onWarning(warningCode, warningMsg, extraInfo);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onWarning(warningCode,warningMsg,extraInfo);
        }

        /**
         * result is passed through unchanged to both the listeners and TRtcDigSdkManagerV2.
         */
        @Override
        public void onEnterRoom(long result) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onEnterRoom(result);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onEnterRoom(result);
        }

        /**
         * Still delivered after exitRoom, because the listener set by enterRoom stays installed.
         */
        @Override
        public void onExitRoom(int reason) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onExitRoom(reason);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onExitRoom(reason);
        }

        /**
         * Reports the outcome of switchRole; errCode and errMsg reach both receivers unchanged.
         */
        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onSwitchRole(errCode, errMsg);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onSwitchRole(errCode,errMsg);
        }

        /**
         * Reports the outcome of ConnectOtherRoom to both receivers.
         */
        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onConnectOtherRoom(userId, errCode, errMsg);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onConnectOtherRoom(userId,errCode,errMsg);
        }

        /**
         * Reports the outcome of DisconnectOtherRoom to both receivers.
         */
        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onDisConnectOtherRoom(errCode, errMsg);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onDisConnectOtherRoom(errCode,errMsg);
        }

        /**
         * Each remote user arrival is passed on with only the user id.
         */
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onRemoteUserEnterRoom(userId);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onRemoteUserLeaveRoom(userId, reason);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onRemoteUserLeaveRoom(userId,reason);
        }

        /**
         * Per-user availability changes go to both receivers; onUserSubStreamAvailable and
         * onUserAudioAvailable follow the same pattern.
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserVideoAvailable(userId, available);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onUserVideoAvailable(userId,available);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserSubStreamAvailable(userId, available);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onUserSubStreamAvailable(userId,available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserAudioAvailable(userId, available);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onUserAudioAvailable(userId,available);
        }

        /**
         * Carries the stream type and the frame width and height, so listeners can size a view
         * before rendering.
         */
        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onFirstVideoFrame(userId, streamType, width, height);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onFirstVideoFrame(userId,streamType,width,height);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onFirstAudioFrame(userId);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onFirstAudioFrame(userId);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onSendFirstLocalVideoFrame(streamType);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onSendFirstLocalVideoFrame(streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onSendFirstLocalAudioFrame();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onSendFirstLocalAudioFrame();
        }

        /**
         * Goes only to the room's listeners; TRtcDigSdkManagerV2 does not receive user enter
         * events.
         */
        public void onUserEnter(String userId) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserEnter(userId);
                }
            }
        }

        /**
         * Like onUserEnter, this goes only to the room's listeners.
         */
        @Override
        public void onUserExit(String userId, int reason) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserExit(userId, reason);
                }
            }
        }

        /**
         * The same remoteQuality ArrayList instance is handed to every listener and then to
         * TRtcDigSdkManagerV2, so a change made by one receiver is seen by the later ones.
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onNetworkQuality(localQuality, remoteQuality);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onNetworkQuality(localQuality,remoteQuality);
        }

        /**
         * The same statistics object is shared by every receiver.
         */
        @Override
        public void onStatistics(TRTCStatistics statistics) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onStatistics(statistics);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onStatistics(statistics);
        }

        /**
         * The three connection callbacks mark loss, a reconnect attempt and recovery; each goes to
         * both receivers.
         */
        @Override
        public void onConnectionLost() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onConnectionLost();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onConnectionLost();
        }

        @Override
        public void onTryToReconnect() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onTryToReconnect();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onTryToReconnect();
        }

        @Override
        public void onConnectionRecovery() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onConnectionRecovery();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onConnectionRecovery();
        }

        /**
         * Goes only to the room's listeners. finishedCount out of totalCount gives the progress,
         * for example 3 of 12 is 25 percent.
         */
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onSpeedTest(currentResult, finishedCount, totalCount);
                }
            }
        }

        /**
         * Camera and microphone readiness go to both receivers.
         */
        @Override
        public void onCameraDidReady() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onCameraDidReady();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onCameraDidReady();
        }

        @Override
        public void onMicDidReady() {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onMicDidReady();
                }
            }
            TRtcDigSdkManagerV2.getInstance().onMicDidReady();
        }

        /**
         * Passes the new route first and the old route second, in that order, to both receivers.
         */
        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onAudioRouteChanged(newRoute, oldRoute);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onAudioRouteChanged(newRoute,oldRoute);
        }

        /**
         * Arrives at the interval given to enableAudioVolumeEvaluation; the same list instance
         * reaches every receiver.
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onUserVoiceVolume(userVolumes, totalVolume);
                }
            }
            TRtcDigSdkManagerV2.getInstance().onUserVoiceVolume(userVolumes,totalVolume);
        }

        /**
         * Goes only to the room's listeners, and every one of them receives the same message
         * array.
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                }
            }
        }

        /**
         * Goes only to the room's listeners; missed is passed through unchanged with the command
         * id and error code.
         */
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                }
            }
        }

        /**
         * Goes only to the room's listeners, and every one of them receives the same data array.
         */
        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onRecvSEIMsg(userId, data);
                }
            }
        }

        /**
         * Result of startPublishing, delivered only to the room's listeners.
         */
        public void onStartPublishing(int err, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onStartPublishing(err, errMsg);
                }
            }
        }

        /**
         * Result of stopPublishing, delivered only to the room's listeners.
         */
        public void onStopPublishing(int err, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onStopPublishing(err, errMsg);
                }
            }
        }

        /**
         * Result of startPublishCDNStream, delivered only to the room's listeners.
         */
        public void onStartPublishCDNStream(int err, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onStartPublishCDNStream(err, errMsg);
                }
            }
        }

        /**
         * Result of stopPublishCDNStream, delivered only to the room's listeners.
         */
        public void onStopPublishCDNStream(int err, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onStopPublishCDNStream(err, errMsg);
                }
            }
        }

        /**
         * Result of setMixTranscodingConfig, delivered only to the room's listeners.
         */
        public void onSetMixTranscodingConfig(int err, String errMsg) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onSetMixTranscodingConfig(err, errMsg);
                }
            }
        }

        /**
         * Reports that the effect started by playAudioEffect with this id has ended, along with
         * its code, to the room's listeners only.
         */
        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            final List<OnCloudListener> listeners = findCloudListener(roomId);
            if (null != listeners) {
                for (OnCloudListener listener : listeners) {
                    listener.onAudioEffectFinished(effectId, code);
                }
            }
        }

    }

}
