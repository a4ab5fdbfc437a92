/*
 * Wraps a TRTCCloud instance as a process-wide singleton and forwards almost every audio, video,
 * room and publishing call to it unchanged, adding tracking uploads around room sessions. initApp
 * must run first, because it supplies the TRTCCloud that every forwarded call uses. enterRoom
 * records the room, user and business id, installs a TRTCCloudDigListener and decides how often
 * volume samples are collected and posted. The listener's callbacks, and a Handler timer for
 * periodic volume posts, send errors, warnings, enter and exit results, network quality,
 * statistics, connection events and volume samples to RtcDigStatisticsManager, tagged with that
 * stored session data.
 */
package com.cydetec.sdk.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cydetec.sdk.trtc.dig.RtcDigStatisticsManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description :有埋点需求的需要使用这个manager
 */
public class TRtcDigSdkManager implements DigSdkInterface {
    private static final String TAG = "TRtcDigSdkManager";
    /**
     * Applied to RtcDigStatisticsManager.setIsDebug before every upload; initApp overwrites this
     * default.
     */
    private boolean mIsDebug = true;
    private Context mContext;
    /**
     * Set only by initApp; the forwarding methods dereference it without a null check, so calling
     * them before initApp throws.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * Installed on the TRTCCloud only inside enterRoom, so a listener set afterwards takes effect
     * on the next enterRoom.
     */
    private TRTCCloudListener mTRTCCloudListener;
    /**
     * 音量回调间隔（毫秒）
     */
    private int mVoiceVolumeCallbackInterval = 300;
    /**
     * Latest volume sample from onUserVoiceVolume, waiting to be posted; each upload sets it back
     * to null so one sample is sent at most once.
     */
    private UserVoiceVolumeBean mCurVolumeBean;
    /**
     * User id captured from the TRTCParams at enterRoom and attached to every upload.
     */
    private String mCurLJUcid;
    /**
     * Room id captured at enterRoom and attached to every upload.
     */
    private int mCurRoomId;
    /**
     * Last value passed to muteLocalAudio, sent with each volume upload.
     */
    private boolean mIsMute;
    /**
     * Whether volume uploads happen at all; true only when initABTest found a positive interval.
     */
    private boolean mTRTCVolumeDigOpen;
    /**
     * Upload interval in milliseconds read by initABTest; also the delay between timer posts in
     * periodic mode.
     */
    private int mTRTCVolumeDigIntervalTime;
    /**
     * Created with the no-argument Handler constructor while the singleton is built, so it runs on
     * the looper of the thread that first calls getInstance.
     */
    private TRTCVolumeDigHandler mHandler = new TRTCVolumeDigHandler();
    /**
     * 是否定时上报声音
     */
    private boolean mRegularPost;
    /**
     * Re-entry guard for regularUploadVolumeDig.
     */
    private boolean mIsPosting;
    /**
     * The only message code TRTCVolumeDigHandler acts on.
     */
    private static final int MESSAGE_POST = 1;
    /**
     * 业务线ID
     */
    private int mBusinessId = 1;

    private TRtcDigSdkManager() {
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TRtcDigSdkManager mInstance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock keeps two racing threads from each building one.
     */
    public static TRtcDigSdkManager getInstance() {
        if (null == mInstance) {
            synchronized (TRtcDigSdkManager.class) {
                if (null == mInstance) {
                    mInstance = new TRtcDigSdkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the context, the TRTCCloud to wrap and the debug flag; must run before enterRoom or
     * any forwarding method.
     */
    @Override
    public void initApp(Context context, TRTCCloud appContext, boolean isDebug) {
        mContext = context;
        mTRTCCloud = appContext;
        mIsDebug = isDebug;
    }

    /**
     * Accepts only the tracking listener type, so a caller-supplied listener still goes through
     * the upload callbacks unless it overrides them.
     */
    @Override
    public void setListener(TRTCCloudDigListener listener) {
        mTRTCCloudListener = listener;
    }

    @Override
    public void switchRole(int role) {
        // Straight forwarding, like most methods below.
        mTRTCCloud.switchRole(role);
    }

    @Override
    public void ConnectOtherRoom(String param) {
        mTRTCCloud.ConnectOtherRoom(param);
    }

    @Override
    public void DisconnectOtherRoom() {
        mTRTCCloud.DisconnectOtherRoom();
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    @Override
    public void startPublishing(String streamId, int streamType) {
        mTRTCCloud.startPublishing(streamId, streamType);
    }

    @Override
    public void stopPublishing() {
        mTRTCCloud.stopPublishing();
    }

    @Override
    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        mTRTCCloud.startPublishCDNStream(param);
    }

    @Override
    public void stopPublishCDNStream() {
        mTRTCCloud.stopPublishCDNStream();
    }

    @Override
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mTRTCCloud.startLocalPreview(frontCamera, view);
    }

    /**
     * Returns silently before initApp; otherwise stores the session identifiers, installs the
     * listener, configures volume evaluation and the upload timer, and enters the room last.
     */
    @Override
    public void enterRoom(TRTCCloudDef.TRTCParams trtcParams, int appScene, int businessType) {
        if (null == mTRTCCloud) {
            return;
        }
        mCurLJUcid = trtcParams.userId;
        mCurRoomId = trtcParams.roomId;
        mBusinessId = businessType;
        // Falls back to the plain tracking listener when setListener was never called.
        if (null == mTRTCCloudListener) mTRTCCloudListener = new TRTCCloudDigListener();
        mTRTCCloud.setListener(mTRTCCloudListener);
        // Reads the upload interval now, so a changed configuration applies at each new room
        // entry.
        initABTest();
        // With the default 300 ms the first branch runs and evaluation starts at 300 ms; the
        // second branch runs only if enableAudioVolumeEvaluation set a value under 100.
        if (mVoiceVolumeCallbackInterval >= 100) {
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        } else if (mTRTCVolumeDigOpen) {
            // Clamps to at least 100 ms: with a callback interval of 50 and an upload interval of
            // 80, evaluation starts at 100.
            mVoiceVolumeCallbackInterval = mTRTCVolumeDigIntervalTime < 100 ? 100 : mTRTCVolumeDigIntervalTime;
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        }
        // Periodic mode only when uploads are sparser than callbacks: upload 1000 with callback
        // 300 gives true, so a timer posts the latest sample every 1000 ms; upload 200 gives
        // false, so every 300 ms callback posts directly.
        mRegularPost = mTRTCVolumeDigIntervalTime > mVoiceVolumeCallbackInterval;
        // Starts the timer loop that regularUploadVolumeDig keeps rescheduling.
        if (mRegularPost) mHandler.sendEmptyMessageDelayed(MESSAGE_POST, mTRTCVolumeDigIntervalTime);
        // Entered after the listener and evaluation are set, so callbacks from this session reach
        // the tracking listener.
        mTRTCCloud.enterRoom(trtcParams, appScene);
    }

    /**
     * Tears down in order: leave the room, stop the timer, then flush any buffered sample.
     */
    @Override
    public void exitRoom() {
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
        // Removes every pending message, which ends the periodic loop.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        // Posts the last unsent sample, if any, through the variant that passes an extra false
        // argument.
        uploadVolumeDigInstance();
    }

    /**
     * Only stores the interval; nothing changes until the next enterRoom reads it.
     */
    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVoiceVolumeCallbackInterval = intervalMs;
    }

    @Override
    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams param) {
        return mTRTCCloud.startAudioRecording(param);
    }

    @Override
    public void stopAudioRecording() {
        mTRTCCloud.stopAudioRecording();
    }

    /**
     * The mute state is recorded only when a TRTCCloud exists, so volume uploads report the state
     * that was actually applied.
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        if (null != mTRTCCloud) {
            mIsMute = mute;
            mTRTCCloud.muteLocalAudio(mIsMute);
        }
    }

    @Override
    public void setSystemVolumeType(int type) {
        mTRTCCloud.setSystemVolumeType(type);
    }

    @Override
    public void enableAudioEarMonitoring(boolean enable) {
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    @Override
    public void switchCamera() {
        mTRTCCloud.switchCamera();
    }

    @Override
    public boolean isCameraZoomSupported() {
        return mTRTCCloud.isCameraZoomSupported();
    }

    @Override
    public void setZoom(int distance) {
        mTRTCCloud.setZoom(distance);
    }

    @Override
    public boolean isCameraTorchSupported() {
        return mTRTCCloud.isCameraTorchSupported();
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return mTRTCCloud.enableTorch(enable);
    }

    @Override
    public boolean isCameraFocusPositionInPreviewSupported() {
        return mTRTCCloud.isCameraFocusPositionInPreviewSupported();
    }

    @Override
    public void setFocusPosition(int x, int y) {
        mTRTCCloud.setFocusPosition(x, y);
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        return mTRTCCloud.isCameraAutoFocusFaceModeSupported();
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return mTRTCCloud.getBeautyManager();
    }

    @Override
    public void setFilter(Bitmap image) {
        mTRTCCloud.setFilter(image);
    }

    @Override
    public void setFilterConcentration(float concentration) {
        mTRTCCloud.setFilterConcentration(concentration);
    }

    @Override
    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
        mTRTCCloud.setWatermark(image, streamType, x, y, width);
    }

    @Override
    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        mTRTCCloud.startRemoteSubStreamView(userId, view);
    }

    @Override
    public void stopRemoteSubStreamView(String userId) {
        mTRTCCloud.stopRemoteSubStreamView(userId);
    }

    @Override
    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        mTRTCCloud.setRemoteSubStreamViewFillMode(userId, mode);
    }

    @Override
    public void setRemoteSubStreamViewRotation(String userId, int rotation) {
        mTRTCCloud.setRemoteSubStreamViewRotation(userId, rotation);
    }

    @Override
    public void callExperimentalAPI(String jsonStr) {
        mTRTCCloud.callExperimentalAPI(jsonStr);
    }

    @Override
    public void enableCustomAudioCapture(boolean enable) {
        mTRTCCloud.enableCustomAudioCapture(enable);
    }

    @Override
    public void enableCustomVideoCapture(boolean enable) {
        mTRTCCloud.enableCustomVideoCapture(enable);
    }

    @Override
    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
                mTRTCCloud.sendCustomAudioData(frame);
    }

    @Override
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        mTRTCCloud.sendCustomVideoData(frame);
    }

    @Override
    public void showDebugView(int showType) {
        mTRTCCloud.showDebugView(showType);
    }

    @Override
    public void setDebugViewMargin(String userId, TRTCCloud.TRTCViewMargin margin) {
        mTRTCCloud.setDebugViewMargin(userId, margin);
    }

    @Override
    public void setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        mTRTCCloud.setBeautyStyle(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
    }

    /**
     * Calls the same TRTCCloud method as setLocalViewFillMode.
     */
    public void setVideoFillMode(int videoFillMode) {
        mTRTCCloud.setLocalViewFillMode(videoFillMode);
    }

    /**
     * Calls the same TRTCCloud method as setLocalViewRotation.
     */
    public void setLocalVideoRotation(int rotation) {
        mTRTCCloud.setLocalViewRotation(rotation);
    }

    @Override
    public void setAudioRoute(int route) {
        mTRTCCloud.setAudioRoute(route);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        mTRTCCloud.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        mTRTCCloud.muteAllRemoteAudio(mute);
    }

    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        mTRTCCloud.setRemoteAudioVolume(userId, volume);
    }

    @Override
    public void setAudioCaptureVolume(int volume) {
        mTRTCCloud.setAudioCaptureVolume(volume);
    }

    @Override
    public int getAudioCaptureVolume() {
        return mTRTCCloud.getAudioCaptureVolume();
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        mTRTCCloud.setAudioPlayoutVolume(volume);
    }

    @Override
    public int getAudioPlayoutVolume() {
        return mTRTCCloud.getAudioPlayoutVolume();
    }

    @Override
    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    @Override
    public void stopLocalAudio() {
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        mTRTCCloud.muteLocalVideo(mute);
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView view) {
        mTRTCCloud.startRemoteView(userId, view);
    }

    @Override
    public void stopRemoteView(String userId) {
        mTRTCCloud.stopRemoteView(userId);
    }

    @Override
    public void stopAllRemoteView() {
        mTRTCCloud.stopAllRemoteView();
    }

    @Override
    public void muteRemoteVideoStream(String userId, boolean mute) {
        mTRTCCloud.muteRemoteVideoStream(userId, mute);
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        mTRTCCloud.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mTRTCCloud.setVideoEncoderParam(param);
    }

    @Override
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        mTRTCCloud.setNetworkQosParam(param);
    }

    @Override
    public void setLocalViewFillMode(int mode) {
        mTRTCCloud.setLocalViewFillMode(mode);
    }

    @Override
    public void setRemoteViewFillMode(String userId, int mode) {
        mTRTCCloud.setRemoteViewFillMode(userId, mode);
    }

    @Override
    public void setLocalViewRotation(int rotation) {
        mTRTCCloud.setLocalViewRotation(rotation);
    }

    @Override
    public void setRemoteViewRotation(String userId, int rotation) {
        mTRTCCloud.setRemoteViewRotation(userId, rotation);
    }

    @Override
    public void setVideoEncoderRotation(int rotation) {
        mTRTCCloud.setVideoEncoderRotation(rotation);
    }

    @Override
    public void setLocalViewMirror(int mirror) {
        mTRTCCloud.setLocalViewMirror(mirror);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    @Override
    public void setGSensorMode(int mode) {
        mTRTCCloud.setGSensorMode(mode);
    }

    @Override
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param) {
        return mTRTCCloud.enableEncSmallVideoStream(enable, param);
    }

    @Override
    public int setRemoteVideoStreamType(String userId, int streamType) {
        return mTRTCCloud.setRemoteVideoStreamType(userId, streamType);
    }

    @Override
    public int setPriorRemoteVideoStreamType(int streamType) {
        return mTRTCCloud.setPriorRemoteVideoStreamType(streamType);
    }

    @Override
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        mTRTCCloud.snapshotVideo(userId, streamType, listener);
    }

    /**
     * Reaches the manager through the static singleton field, which is set by the time enterRoom
     * installs this listener.
     */
    public static class TRTCCloudDigListener extends TRTCCloudListener {
        private static final String TAG = "TRtcDigSdkManager";

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Errors and warnings share one upload helper, told apart by the type string.
            mInstance.uploadErrorOrWarningDig("error", errMsg, errCode);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            mInstance.uploadErrorOrWarningDig("warning", warningMsg, warningCode);
        }

        @Override
        public void onEnterRoom(long result) {
            mInstance.uploadEnterOrExitDig("enterRoom", result, true);
        }

        @Override
        public void onExitRoom(int reason) {
            // The int exit reason widens to the long result parameter shared with enter.
            mInstance.uploadEnterOrExitDig("exitRoom", reason, false);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // Replaces any unsent sample, so only the newest one is kept between uploads.
            mInstance.mCurVolumeBean = new UserVoiceVolumeBean(userVolumes, totalVolume);
            // In direct mode each callback is posted at once; in periodic mode the timer picks up
            // the buffered sample later.
            if (!mInstance.mRegularPost) mInstance.uploadVolumeDig();
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality,
                                     ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            mInstance.uploadNetworkQualityDig(localQuality, remoteQuality);
        }

        public void onConnectionLost() {
            // Connection events go through the generic chain upload with no extra parameters.
            mInstance.uploadChainDig("connectionLost", null);
        }

        public void onTryToReconnect() {
            mInstance.uploadChainDig("tryToReconnect", null);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            // Only rtt, upLoss and downLoss are uploaded; a null statistics object is ignored.
            if (null != statistics)
                mInstance.uploadStatisticsDig(statistics.rtt, statistics.upLoss, statistics.downLoss);
        }

        /**
         * The remaining callbacks are empty overrides and upload nothing.
         */
        @Override
        public void onRemoteUserEnterRoom(String userId) {
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
        }

        @Override
        public void onFirstAudioFrame(String userId) {

        }

        @Override
        public void onSendFirstLocalAudioFrame() {
        }

        @Override
        public void onMicDidReady() {
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
        }

        @Override
        public void onSetMixTranscodingConfig(int errorCode, String erroMsg) {
        }

        public void onConnectionRecovery() {
            mInstance.uploadChainDig("connectionRecovery", null);
        }
    }

    /**
     * Derives the upload switch and interval from the string returned by ABTestUtil.
     */
    private void initABTest() {
        String volumeDigTime = ABTestUtil.getTRTCVolumeDigTimeInterval();
        // An empty or null value turns uploads off and leaves the stored interval as it was.
        if (TextUtils.isEmpty(volumeDigTime)) {
            mTRTCVolumeDigOpen = false;
            return;
        }
        try {
            mTRTCVolumeDigIntervalTime = Integer.parseInt(volumeDigTime);
        } catch (Exception e) {
            // A non-numeric value such as "abc" falls back to the callback interval; since the two
            // are then equal, enterRoom picks direct mode.
            mTRTCVolumeDigIntervalTime = mVoiceVolumeCallbackInterval;
        }
        // Zero or a negative number also turns uploads off.
        mTRTCVolumeDigOpen = mTRTCVolumeDigIntervalTime > 0;
    }

    /**
     * Posts the buffered sample when uploads are enabled; otherwise, or with no sample buffered,
     * does nothing.
     */
    private void uploadVolumeDig() {
        if (!mTRTCVolumeDigOpen || null == mCurVolumeBean) return;
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcVoiceVolume(mContext, mBusinessId, mCurVolumeBean, mCurRoomId, mCurLJUcid,
                mIsMute);
        // Clearing the buffer means a timer tick with no new callback since the last post sends
        // nothing.
        mCurVolumeBean = null;
    }

    /**
     * Same as uploadVolumeDig except for the trailing false argument to postTrtcVoiceVolume; used
     * when leaving the room.
     */
    private void uploadVolumeDigInstance() {
        if (!mTRTCVolumeDigOpen || null == mCurVolumeBean) return;
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcVoiceVolume(mContext, mBusinessId, mCurVolumeBean, mCurRoomId, mCurLJUcid,
                mIsMute, false);
        mCurVolumeBean = null;
    }

    /**
     * One tick of the periodic loop: post the buffered sample, then schedule the next tick after
     * the upload interval.
     */
    private void regularUploadVolumeDig() {
        // Keeps a nested call from posting or scheduling twice.
        if (mIsPosting) return;
        mIsPosting = true;
        // Drops any already-queued tick, so at most one post message is pending once the next one
        // is scheduled.
        mHandler.removeMessages(MESSAGE_POST);
        uploadVolumeDig();
        // Rescheduled after every tick until exitRoom removes the messages.
        mHandler.sendEmptyMessageDelayed(MESSAGE_POST, mTRTCVolumeDigIntervalTime);
        mIsPosting = false;
    }

    /**
     * Sent for both enter and exit, with the flag telling them apart.
     */
    private void uploadEnterOrExitDig(String type, long optResult, boolean enter) {
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcEnterOrExitRoom(mBusinessId, mCurRoomId, mCurLJUcid, type, optResult, enter);
    }

    /**
     * Each helper sets the debug flag and calls init again before posting, then passes the stored
     * business, room and user ids.
     */
    private void uploadChainDig(String type, Map<String, Object> params) {
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcChainDig(mBusinessId, mCurRoomId, mCurLJUcid, type, params);
    }

    private void uploadNetworkQualityDig(TRTCCloudDef.TRTCQuality localQuality,
                                         ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcNetworkQualityDig(mBusinessId, mCurRoomId, mCurLJUcid, localQuality,
                remoteQuality);
    }

    private void uploadStatisticsDig(int rtt, int upLoss, int downLoss) {
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcStatisticsDig(mBusinessId, mCurRoomId, mCurLJUcid, rtt, upLoss, downLoss);
    }

    private void uploadErrorOrWarningDig(String type, String errMsg, int errCode) {
        RtcDigStatisticsManager.setIsDebug(mIsDebug);
        RtcDigStatisticsManager.init(mContext);
        RtcDigStatisticsManager.postTrtcErrorWarningDig(mBusinessId, mCurRoomId, mCurLJUcid, type, errMsg, errCode);
    }

    /**
     * Static so it holds no reference to the manager; it reaches the manager through the singleton
     * field instead.
     */
    private static class TRTCVolumeDigHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST:
                    // Any message code other than MESSAGE_POST is ignored.
                    mInstance.regularUploadVolumeDig();
                    break;
            }
        }
    }
}
