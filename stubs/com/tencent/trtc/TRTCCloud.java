// Stand-in for Tencent TRTC (com.tencent.trtc): rooms live in this process. enterRoom, exitRoom,
// switchRole, publishing and the members' camera/microphone states are reported to the listeners
// of the room (on the main thread); there is no camera or screen capture here, so local preview and
// screen capture report an error, and no media is captured, sent or drawn.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.LocalStreams;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a static map from room id to the instances in it, so instances in one process see each
 * other. Entering replays the current members to the newcomer, and role, camera and microphone
 * changes are pushed to the other members' listeners as callbacks posted to the main looper. A
 * member counts as sending video or audio only while it is an anchor with that device on and not
 * muted. Most other calls have empty bodies or return fixed results.
 */
public class TRTCCloud {
    public static final int ERR_CAMERA_START_FAIL = -1301;
    public static final int ERR_ROOM_NOT_FOUND = -3301;
    public static final int ERR_SCREEN_CAPTURE_START_FAIL = -1308;

    public interface BGMNotify {
    }

    public static class TRTCViewMargin {
        public final float leftMargin, rightMargin, topMargin, bottomMargin;

        public TRTCViewMargin(float left, float right, float top, float bottom) {
            leftMargin = left;
            rightMargin = right;
            topMargin = top;
            bottomMargin = bottom;
        }
    }

    private static final Map<Integer, List<TRTCCloud>> ROOMS = new ConcurrentHashMap<>();
    private static TRTCCloud sInstance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean videoOn, audioOn, videoMuted, audioMuted;
    private String publishedStream;
    private int seq;
    private int captureVolume = 100, playoutVolume = 100, audioRoute;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) sInstance.leave(false);
        sInstance = null;
    }

    public void setListener(TRTCCloudListener l) { listener = l; }

    private void emit(TRTCCloudListener l, java.util.function.Consumer<TRTCCloudListener> event) {
        if (l != null) main.post(() -> event.accept(l));
    }

    private List<TRTCCloud> others() {
        List<TRTCCloud> out = new CopyOnWriteArrayList<>();
        if (params == null) return out;
        List<TRTCCloud> room = ROOMS.get(params.roomId);
        if (room != null) for (TRTCCloud c : room) if (c != this) out.add(c);
        return out;
    }

    private String me() { return params == null ? null : params.userId; }

    public void enterRoom(TRTCCloudDef.TRTCParams p, int scene) {
        if (params != null) leave(false);
        if (p == null || p.userId == null || p.userId.isEmpty()) {
            emit(listener, l -> l.onEnterRoom(-1));
            return;
        }
        // sdkAppId and userSig are never checked here, whereas TRTC authenticates them with its
        // servers before it reports onEnterRoom.
        long start = SystemClock.elapsedRealtime();
        params = p;
        role = p.role;
        List<TRTCCloud> room = ROOMS.computeIfAbsent(p.roomId, k -> new CopyOnWriteArrayList<>());
        emit(listener, l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (TRTCCloud other : room) {
            String id = other.me();
            emit(listener, l -> l.onRemoteUserEnterRoom(id));
            if (other.sendsVideo()) emit(listener, l -> l.onUserVideoAvailable(id, true));
            if (other.sendsAudio()) emit(listener, l -> l.onUserAudioAvailable(id, true));
            if (role == TRTCCloudDef.TRTCRoleAnchor) emit(other.listener, l -> l.onRemoteUserEnterRoom(p.userId));
        }
        room.add(this);
    }

    public void exitRoom() { leave(true); }

    private void leave(boolean report) {
        if (params == null) return;
        String id = me();
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            for (TRTCCloud other : others()) emit(other.listener, l -> l.onRemoteUserLeaveRoom(id, 0));
        }
        List<TRTCCloud> room = ROOMS.get(params.roomId);
        if (room != null) {
            room.remove(this);
            if (room.isEmpty()) ROOMS.remove(params.roomId);
        }
        stopPublishing();
        params = null;
        videoOn = audioOn = false;
        if (report) emit(listener, l -> l.onExitRoom(0));
    }

    public void switchRole(int newRole) {
        role = newRole;
        emit(listener, l -> l.onSwitchRole(0, ""));
        if (params == null) return;
        String id = me();
        for (TRTCCloud other : others()) {
            if (newRole == TRTCCloudDef.TRTCRoleAnchor) emit(other.listener, l -> l.onRemoteUserEnterRoom(id));
            else emit(other.listener, l -> l.onRemoteUserLeaveRoom(id, 0));
        }
    }

    private boolean sendsVideo() { return videoOn && !videoMuted && role == TRTCCloudDef.TRTCRoleAnchor; }

    private boolean sendsAudio() { return audioOn && !audioMuted && role == TRTCCloudDef.TRTCRoleAnchor; }

    private void announce(boolean video, boolean available) {
        String id = me();
        if (id == null) return;
        for (TRTCCloud other : others()) {
            if (video) emit(other.listener, l -> l.onUserVideoAvailable(id, available));
            else emit(other.listener, l -> l.onUserAudioAvailable(id, available));
        }
    }

    /** No camera on this machine: reports ERR_CAMERA_START_FAIL. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (Camera.getNumberOfCameras() == 0) {
            emit(listener, l -> l.onError(ERR_CAMERA_START_FAIL, "no camera", new Bundle()));
            return;
        }
        videoOn = true;
        // Even when a camera exists, only videoOn is set and onCameraDidReady is posted; the view
        // is ignored, whereas TRTC draws the camera preview into it.
        emit(listener, TRTCCloudListener::onCameraDidReady);
        announce(true, sendsVideo());
    }

    public void stopLocalPreview() {
        boolean was = sendsVideo();
        videoOn = false;
        if (was) announce(true, false);
    }

    public void muteLocalVideo(boolean mute) {
        boolean was = sendsVideo();
        videoMuted = mute;
        if (was != sendsVideo()) announce(true, sendsVideo());
    }

    public void startLocalAudio() {
        boolean was = sendsAudio();
        audioOn = true;
        if (!was && sendsAudio()) announce(false, true);
    }

    public void stopLocalAudio() {
        boolean was = sendsAudio();
        audioOn = false;
        if (was) announce(false, false);
    }

    public void muteLocalAudio(boolean mute) {
        boolean was = sendsAudio();
        audioMuted = mute;
        if (was != sendsAudio()) announce(false, sendsAudio());
    }

    /** Publishes the local stream under streamId on this machine, where TXLivePlayer can play it. */
    public void startPublishing(String streamId, int streamType) {
        if (streamId == null || streamId.isEmpty()) {
            emit(listener, l -> l.onStartPublishing(-1, "empty stream id"));
            return;
        }
        stopPublishing();
        publishedStream = streamId;
        LocalStreams.publish(streamId);
        emit(listener, l -> l.onStartPublishing(0, ""));
    }

    public void stopPublishing() {
        if (publishedStream == null) return;
        LocalStreams.unpublish(publishedStream);
        publishedStream = null;
        emit(listener, l -> l.onStopPublishing(0, ""));
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        emit(listener, l -> l.onStartPublishCDNStream(-1, "no CDN on this machine"));
    }

    public void stopPublishCDNStream() {
        emit(listener, l -> l.onStopPublishCDNStream(0, ""));
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        emit(listener, l -> l.onSetMixTranscodingConfig(config == null ? 0 : -1, config == null ? "" : "no mixing on this machine"));
    }

    /** param: JSON with roomId and userId; connects when that user is in that room here. */
    public void ConnectOtherRoom(String param) {
        String userId = "";
        boolean found = false;
        try {
            org.json.JSONObject o = new org.json.JSONObject(param);
            userId = o.optString("userId");
            List<TRTCCloud> room = ROOMS.get(o.optInt("roomId"));
            if (room != null) for (TRTCCloud c : room) if (userId.equals(c.me())) found = true;
        } catch (org.json.JSONException ignored) {
        }
        String id = userId;
        boolean ok = found;
        emit(listener, l -> l.onConnectOtherRoom(id, ok ? 0 : ERR_ROOM_NOT_FOUND, ok ? "" : "user not in that room here"));
    }

    public void DisconnectOtherRoom() {
        emit(listener, l -> l.onDisConnectOtherRoom(0, ""));
    }

    /** Delivered to the other members of the room; false when not in a room. */
    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        if (params == null) return false;
        int s = ++seq;
        String id = me();
        for (TRTCCloud other : others()) emit(other.listener, l -> l.onRecvCustomCmdMsg(id, cmdId, s, data));
        return true;
    }

    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        if (params == null || !sendsVideo()) return false;
        String id = me();
        for (TRTCCloud other : others()) emit(other.listener, l -> l.onRecvSEIMsg(id, data));
        return true;
    }

    /**
     * Empty body: the view never shows anything, whereas TRTC renders the given user's video into
     * it.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) { }

    public void stopRemoteView(String userId) { }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) { }

    public void stopRemoteSubStreamView(String userId) { }

    public void stopAllRemoteView() { }

    public void muteRemoteVideoStream(String userId, boolean mute) { }

    public void muteAllRemoteVideoStreams(boolean mute) { }

    public void muteRemoteAudio(String userId, boolean mute) { }

    public void muteAllRemoteAudio(boolean mute) { }

    public void setRemoteAudioVolume(String userId, int volume) { }

    public void setAudioCaptureVolume(int v) { captureVolume = v; }

    public int getAudioCaptureVolume() { return captureVolume; }

    public void setAudioPlayoutVolume(int v) { playoutVolume = v; }

    public int getAudioPlayoutVolume() { return playoutVolume; }

    public void setAudioRoute(int route) {
        int old = audioRoute;
        audioRoute = route;
        if (old != route) emit(listener, l -> l.onAudioRouteChanged(route, old));
    }

    public TXBeautyManager getBeautyManager() { return beautyManager; }

    /**
     * Only the beauty level reaches the manager, and style, white and ruddiness are ignored here,
     * whereas TRTC applies all four.
     */
    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) { beautyManager.setBeautyLevel(beauty); }

    public void setFilter(Bitmap image) { }

    public void setFilterConcentration(float c) { }

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) { }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param) { return 0; }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) { }

    public int setPriorRemoteVideoStreamType(int type) { return 0; }

    public int setRemoteVideoStreamType(String userId, int type) { return 0; }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) { }

    public void setLocalViewFillMode(int mode) { }

    public void setRemoteViewFillMode(String userId, int mode) { }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) { }

    public void setLocalViewRotation(int rotation) { }

    public void setRemoteViewRotation(String userId, int rotation) { }

    public void setRemoteSubStreamViewRotation(String userId, int rotation) { }

    public void setVideoEncoderRotation(int rotation) { }

    public void setLocalViewMirror(int mirror) { }

    public void setVideoEncoderMirror(boolean mirror) { }

    public void setGSensorMode(int mode) { }

    public void switchCamera() { }

    public boolean isCameraZoomSupported() { return false; }

    public void setZoom(int distance) { }

    public boolean isCameraTorchSupported() { return false; }

    public boolean enableTorch(boolean enable) { return false; }

    public boolean isCameraFocusPositionInPreviewSupported() { return false; }

    public void setFocusPosition(int x, int y) { }

    public boolean isCameraAutoFocusFaceModeSupported() { return false; }

    /**
     * No volume callbacks are ever sent, whereas TRTC reports each speaker's volume at the given
     * interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) { }

    public void enableAudioEarMonitoring(boolean enable) { }

    /** No screen capture on this machine: reports ERR_SCREEN_CAPTURE_START_FAIL. */
    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        emit(listener, l -> l.onError(ERR_SCREEN_CAPTURE_START_FAIL, "no screen capture", new Bundle()));
    }

    public void stopScreenCapture() { }

    public void enableCustomVideoCapture(boolean enable) { }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) { }

    public void enableCustomAudioCapture(boolean enable) { }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) { }

    /**
     * Always returns -1 and never calls the listener, whereas TRTC returns 0 on success and
     * delivers each frame to it.
     */
    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener l) { return -1; }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener l) { return -1; }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener l) { }

    /**
     * The listener is never called, whereas TRTC hands it the captured image.
     */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener l) { }

    /** Nothing records here: -1. */
    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams params) { return -1; }

    public void stopAudioRecording() { }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener l) { }

    public void showDebugView(int mode) { }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) { }

    public void callExperimentalAPI(String json) { }

    public void setSystemVolumeType(int type) { }

    public void setReverbType(int type) { }

    public boolean setVoiceChangerType(int type) { return false; }

    /** Milliseconds of a local audio file, -1 when it cannot be read. */
    public int getBGMDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? -1 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** No audio is played here. */
    public void playBGM(String path, BGMNotify notify) { }

    public void pauseBGM() { }

    public void resumeBGM() { }

    public void stopBGM() { }

    public int setBGMPosition(int pos) { return -1; }

    public void setBGMVolume(int v) { }

    public void setBGMPlayoutVolume(int v) { }

    public void setBGMPublishVolume(int v) { }

    public void playAudioEffect(TRTCCloudDef.TRTCAudioEffectParam effect) { }

    public void pauseAudioEffect(int id) { }

    public void resumeAudioEffect(int id) { }

    public void stopAudioEffect(int id) { }

    public void stopAllAudioEffects() { }

    public void setAudioEffectVolume(int id, int volume) { }

    public void setAllAudioEffectsVolume(int volume) { }

    /** Speed tests need the vendor's servers: none run. */
    public void startSpeedTest(int sdkAppId, String userId, String userSig) { }

    public void stopSpeedTest() { }
}
