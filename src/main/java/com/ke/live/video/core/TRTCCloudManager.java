/*
 * Drives one TRTCCloud instance with the TRTCParams and app scene it was built with.
 * initTRTCManager sets the receive and capture modes, then applies the encoder, QoS, view and
 * audio settings read from VideoRoomManagerConfig. setAppKey, setBizData and setStreamId only
 * store values that enterRoom uses later, so they must run before it to take effect. setStreamId
 * and setRole write into the shared mTRTCParams object in place. Preview, audio, capture and link
 * calls pass straight to the SDK, and destroy only detaches the listener, so exitRoom is a
 * separate call.
 */
package com.ke.live.video.core;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.video.core.config.AudioConfig;
import com.ke.live.video.core.config.VideoConfig;
import com.ke.live.video.core.config.VideoRoomManagerConfig;
import com.ke.live.video.core.entity.DigBizData;
import com.cydetec.sdk.trtc.digv2.trtcdig.TRtcDigSdkManagerV2;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local side of one TRTC room: entering and leaving, camera, microphone, screen capture,
 * publishing and the cross-room connection, with the encoder settings taken from
 * VideoRoomManagerConfig.
 */
public class TRTCCloudManager {
    private static final String TAG = "TRTCCloudManager";

    private final Context mContext;
    private final TRTCCloud mTRTCCloud;
    /**
     * Owned by the caller and changed in place by setStreamId and setRole; enterRoom sends this
     * object as it stands.
     */
    private final TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    private TRTCCloudListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    /**
     * Tracked here because switchCamera only toggles; both preview methods use it to reopen the
     * camera now in use.
     */
    private boolean mIsFrontCamera = true;
    /**
     * Flipped only when enableTorch reports success, so it holds the last confirmed torch state.
     */
    private boolean mIsFlashOn;
    private String mStreamId;
    private String mAppKey;
    private DigBizData mBizData;

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mContext = context;
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setTRTCListener(TRTCCloudListener listener) {
        mTRTCListener = listener;
        mTRTCCloud.setListener(listener);
    }

    /**
     * Custom capture sends frames of its own (screen sharing) instead of the camera; the other two
     * flags say whether remote audio and video are received automatically.
     */
    public void initTRTCManager(boolean isCustomCapture, boolean autoRecvAudio, boolean autoRecvVideo) {
        // These receive modes apply to later room entries, so call this before enterRoom.
        mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
        mTRTCCloud.enableCustomVideoCapture(isCustomCapture);
        setTRTCCloudParam();
    }

    /**
     * Applies the encoder, network and view settings of the current VideoConfig and AudioConfig.
     */
    public void setTRTCCloudParam() {
        // The singleton config is read on each call, so calling this again after the config
        // changes re-applies the new values.
        VideoConfig videoConfig = VideoRoomManagerConfig.getInstance().getVideoConfig();
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoConfig.getVideoResolution();
        encParam.videoResolutionMode = videoConfig.getVideoResolutionMode();
        encParam.videoFps = videoConfig.getVideoFps();
        encParam.videoBitrate = videoConfig.getVideoBitrate();
        encParam.enableAdjustRes = videoConfig.isEnableAdjustRes();
        mTRTCCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = videoConfig.getQosPreference();
        qosParam.controlMode = videoConfig.getQosMode();
        mTRTCCloud.setNetworkQosParam(qosParam);

        mTRTCCloud.setLocalViewFillMode(videoConfig.getFillMode());
        mTRTCCloud.setLocalViewRotation(videoConfig.getVideoRotation());
        mTRTCCloud.setLocalViewMirror(videoConfig.getVideoMirrorType());
        // Which remote stream, big or small, is pulled first.
        mTRTCCloud.setPriorRemoteVideoStreamType(videoConfig.getVideoStreamType());

        AudioConfig audioConfig = VideoRoomManagerConfig.getInstance().getAudioConfig();
        mTRTCCloud.setSystemVolumeType(audioConfig.getSystemVolumeType());
        mTRTCCloud.setAudioRoute(audioConfig.getAudioRoute());
    }

    public void setSystemVolumeType(int type) {
        mTRTCCloud.setSystemVolumeType(type);
    }

    public void setAudioRoute(int route) {
        mTRTCCloud.setAudioRoute(route);
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setBizData(DigBizData bizData) {
        mBizData = bizData;
    }

    /**
     * The stream that enterRoom publishes this user's video under.
     */
    public void setStreamId(String streamId) {
        mStreamId = streamId;
        // Also written into mTRTCParams, because enterRoom passes those params to both the dig SDK
        // and TRTC.
        mTRTCParams.streamId = streamId;
    }

    public void setRole(int role) {
        mTRTCParams.role = role;
        // switchRole changes the role in a room already entered, and the params copy keeps a later
        // enterRoom on the same role.
        mTRTCCloud.switchRole(role);
    }

    /**
     * Enters with the current role; an anchor then publishes under the stream id.
     */
    public void enterRoom() {
        // Reports the entry to the dig SDK first, with the biz data as JSON, or null when none was
        // set.
        TRtcDigSdkManagerV2.getInstance().enterRoom(mContext, mAppKey, mTRTCParams,
                mBizData == null ? null : GsonUtils.toJson(mBizData), false);
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
        // Publishing needs both the anchor role and a nonempty stream id; an audience member, or
        // an anchor without setStreamId, enters without publishing.
        if (mTRTCParams.role == TRTCCloudDef.TRTCRoleAnchor && !TextUtils.isEmpty(mStreamId)) {
            mTRTCCloud.startPublishing(mStreamId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        mLocalPreviewView = view;
    }

    public void startLocalPreview() {
        // Uses the view given to setLocalPreviewView; if none was set the view is null, as in
        // startLocalPreviewWithNoView.
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
    }

    public void startLocalPreviewWithNoView() {
        mTRTCCloud.startLocalPreview(mIsFrontCamera, null);
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void setLocalVideoRotation(int rotation) {
        mTRTCCloud.setLocalViewRotation(rotation);
        // Rotates both the local preview and the encoded stream, so remote users see the same
        // orientation as the local view.
        mTRTCCloud.setVideoEncoderRotation(rotation);
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        mTRTCCloud.stopLocalAudio();
    }

    public void muteLocalAudio(boolean mute) {
        mTRTCCloud.muteLocalAudio(mute);
    }

    public void muteLocalVideo(boolean mute) {
        mTRTCCloud.muteLocalVideo(mute);
    }

    public void enableEarMonitoring(boolean enable) {
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void switchCamera() {
        // The flag flips together with the SDK toggle, so later previews reopen the camera that is
        // now active.
        mIsFrontCamera = !mIsFrontCamera;
        mTRTCCloud.switchCamera();
    }

    /**
     * Toggles the torch; returns whether it is on afterwards (it stays off when the camera has none).
     */
    public boolean openFlashlight() {
        // For example, with the torch off on a camera without one, enableTorch(true) fails, the
        // flag stays false and false is returned.
        if (mTRTCCloud.enableTorch(!mIsFlashOn)) {
            mIsFlashOn = !mIsFlashOn;
        }
        return mIsFlashOn;
    }

    public void enableCustomVideoCapture(boolean enable) {
        mTRTCCloud.enableCustomVideoCapture(enable);
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        mTRTCCloud.sendCustomVideoData(frame);
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams screenShareParams) {
        mTRTCCloud.startScreenCapture(encParam, screenShareParams);
    }

    public void stopScreenCapture() {
        mTRTCCloud.stopScreenCapture();
    }

    /**
     * Connects to the user of another room (cross-room PK).
     */
    public void startLinkMic(String userId, String roomId) {
        JSONObject param = new JSONObject();
        try {
            // Nonempty digit-only ids go into the JSON as integers and all others as strings:
            // "1234" becomes 1234, while "room-7" stays a string.
            param.put("roomId", TextUtils.isDigitsOnly(roomId) && !TextUtils.isEmpty(roomId) ? Integer.parseInt(roomId) : roomId);
            param.put("userId", userId);
        } catch (JSONException e) {
            // After a logged JSON failure, the object as built so far is still sent below.
            LogUtil.e(TAG, "startLinkMic", e);
        }
        mTRTCCloud.ConnectOtherRoom(param.toString());
    }

    public void stopLinkMic() {
        mTRTCCloud.DisconnectOtherRoom();
    }

    public void stopPublishing() {
        mTRTCCloud.stopPublishing();
    }

    public void destroy() {
        // Detaches the listener so the SDK stops calling into it; the room and the TRTCCloud
        // itself are left as they are.
        if (mTRTCListener != null) {
            mTRTCCloud.setListener(null);
            mTRTCListener = null;
        }
    }
}
