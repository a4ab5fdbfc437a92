/*
 * Runs one live-video room session on the TRTC SDK, held as a process-wide singleton. A caller
 * registers its listeners and a token listener, calls init to check them, then calls
 * requestEnterRoomConfig. That response fills the shared VideoRoomManagerConfig, builds a
 * TRTCCloudManager and a TRTCRemoteUserManager, and loads the user's permission. Loading the
 * permission starts the heartbeat and then either runs the start-live request or enters the room
 * directly. Most public controls forward to those two managers and do nothing until they exist;
 * the audio, video and route setters also write the shared config, which enterRoom and
 * initTRTCManager read back later. VideoTRTCDigListener relays SDK callbacks to the registered
 * listener and to TRtcDigSdkManagerV2, and onDestroy tears the session down.
 */
package com.ke.live.video.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.controller.permission.OnLoadUserPermissionResult;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.permission.UserPermissionManager;
import com.ke.live.utils.ConstantUtil;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.video.core.config.AudioConfig;
import com.ke.live.video.core.config.PkConfig;
import com.ke.live.video.core.config.ScreenVideoConfig;
import com.ke.live.video.core.config.VideoConfig;
import com.ke.live.video.core.config.VideoRoomManagerConfig;
import com.ke.live.video.core.entity.DigBizData;
import com.ke.live.video.core.entity.EnterRoomRequestBody;
import com.ke.live.video.core.entity.LiveInfo;
import com.ke.live.video.core.entity.QueryScreenVideoEncBody;
import com.ke.live.video.core.entity.ScreenVideoEncParam;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.trtc.digv2.trtcdig.TRtcDigSdkManagerV2;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class VideoRoomManager {

    private static final String TAG = "VideoRoomManager";

    /**
     * Set by init. It is handed to the callback adapters of the enter, start, stop and
     * screen-parameter requests, and through requestEnterRoomConfig to TRTCCloud.sharedInstance.
     * It stays null until init runs.
     */
    private Context mContext;
    /**
     * Optional. Every use in doStartLive is null-checked, so the start-live flow still runs when
     * no listener is set.
     */
    private StartLiveListener mStartLiveListener;
    /**
     * init refuses to proceed without this listener, because requestEnterRoomConfig reports
     * success, failure and transport errors through it directly.
     */
    private VideoRoomInitLstener mVideoRoomInitListener;
    private CloudVideoViewListener mCloudVideoViewListener;
    /**
     * Receives the screen-service request and the SDK events that VideoTRTCDigListener relays.
     */
    private VideoRoomManagerListener mVideoRoomManagerListener;
    /**
     * Created only in initTRTCManager after a successful enter-room response, and set back to null
     * in onDestroy. Public controls check it and quietly do nothing while it is null.
     */
    private TRTCCloudManager mTRTCCloudManager;
    /**
     * Built in initTRTCManager on the same TRTCCloud instance as mTRTCCloudManager. It is
     * destroyed and cleared in onDestroy.
     */
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    /**
     * mRoomId and mUserId come from init (and setUserId) and feed the permission load, the
     * heartbeat, local preview and the leave-room request. requestEnterRoomConfig uses its own
     * arguments for the TRTC params instead.
     */
    private int mRoomId;
    private String mUserId;
    /**
     * Counts permission-load retries, capped at 5. Only onDestroy resets it, so the budget is
     * shared by every load in one session.
     */
    private int retryPermissionCount = 0;
    /**
     * mAppKey and mDigDizData are copied into the TRTCCloudManager only when initTRTCManager runs.
     * Set them before the enter-room response arrives; a later setter call does not reach a
     * manager that already exists.
     */
    private String mAppKey;
    private DigBizData mDigDizData;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private VideoRoomManager() {
    }

    /**
     * Uses the holder idiom: the instance is created when SingletonHolder is first loaded, and the
     * JVM's class initialisation makes that creation happen once.
     */
    public static VideoRoomManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setTRTCAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public void setTRTCBizData(DigBizData digBizData) {
        this.mDigDizData = digBizData;
    }

    /**
     * Acts as a toggle on PkConfig.isConnected. While not connected it starts link-mic with the
     * given user and room. While connected it calls stopLinkMic on the manager and ignores both
     * arguments. Example: after onConnectOtherRoom reports error 0, the next call stops the link.
     */
    public void startLinkMic(String userId, String roomId) {
        PkConfig pkConfig = VideoRoomManagerConfig.getInstance().getPkConfig();
        if (mTRTCCloudManager != null) {
            if (!pkConfig.isConnected()) {
                mTRTCCloudManager.startLinkMic(userId, roomId);
            } else {
                mTRTCCloudManager.stopLinkMic();
            }
        }
    }

    /**
     * Forwards an externally produced frame to the manager. Before initTRTCManager has run, the
     * frame is dropped.
     */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.sendCustomVideoData(frame);
        }
    }

    /**
     * Flips enableAudio in the shared config first, then mutes with the inverse of the new value.
     * Example: enabled true becomes false, which leads to muteLocalAudio(true). The config changes
     * even while no manager exists, so a later enterRoom honours it.
     */
    public void swtichLocalAudio() {
        AudioConfig audioConfig = VideoRoomManagerConfig.getInstance().getAudioConfig();
        audioConfig.setEnableAudio(!audioConfig.isEnableAudio());
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.muteLocalAudio(!audioConfig.isEnableAudio());
        }
    }

    /**
     * Stores !mute so that the config matches the mute state. exitRoom relies on this, and it
     * leaves enableAudio false for the next enterRoom.
     */
    public void muteLocalAudio(boolean mute) {
        VideoRoomManagerConfig.getInstance().getAudioConfig().setEnableAudio(!mute);
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.muteLocalAudio(mute);
        }
    }

    /**
     * 注册onTokenOutDatelistenr 监听器
     */
    public void registerTokenOutDateListener(TokenOutDateListener listener) {
        VideoRoomManagerConfig.getInstance().setTokenOutDateListener(listener);
    }

    /**
     * After this call, init throws until a new listener is registered.
     */
    public void unRegisterTokenOutDateListener() {
        VideoRoomManagerConfig.getInstance().setTokenOutDateListener(null);
    }

    public void registerVideRoomInitListener(VideoRoomInitLstener videoRoomInitListener) {
        mVideoRoomInitListener = videoRoomInitListener;
    }

    public void registerCloudVideViewListener(CloudVideoViewListener listener) {
        this.mCloudVideoViewListener = listener;
    }

    public void registerVideoRoomManagerListener(VideoRoomManagerListener videoRoomManagerListener) {
        mVideoRoomManagerListener = videoRoomManagerListener;
    }

    /**
     * Uses the fill mode from the enter-room response twice: once when binding the view and again
     * through setRemoteFillMode. Nothing happens before the remote manager exists.
     */
    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView videoView) {
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, VideoRoomManagerConfig.getInstance().
                    getVideoConfig().getFillMode(), videoView);
            mTRTCRemoteUserManager.setRemoteFillMode(userId, streamType, VideoRoomManagerConfig.getInstance().
                    getVideoConfig().getFillMode());
        }
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
        }
    }

    /**
     * Changes the fill mode for one remote user without writing it to VideoConfig, so later
     * remoteUserVideoAvailable calls use the config value again.
     */
    public void setTradViewFillMode(String userId, int fillMode) {
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.setTradRemoteFillMode(userId, fillMode);
        }
    }

    public void enableCustomVideoCapture(boolean enable) {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.enableCustomVideoCapture(enable);
        }
    }

    public void switchCamera() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.switchCamera();
        }
    }

    /**
     * Returns openFlashlight's result. It returns false when no manager has been built yet.
     */
    public boolean switchFlash() {
        return mTRTCCloudManager != null ? mTRTCCloudManager.openFlashlight() : false;
    }

    /**
     * Replaces the user id used for permission, heartbeat, preview and leave-room. TRTC params
     * that were already built keep their old user id.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Stores the context, user and room, then requires a context, the token listener and the three
     * listeners registered above, throwing NullPointerException with a message for the first one
     * missing. It starts no network or SDK work; requestEnterRoomConfig does that.
     */
    public void init(Context context, String userId, int roomId) {
        int grant = PackageManager.PERMISSION_GRANTED;
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == grant)
            if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == grant) {
            }
        mContext = context;
        mUserId = userId;
        mRoomId = roomId;
        // The check runs after the fields are assigned, so a call that throws has still
        // overwritten mContext, mUserId and mRoomId.
        if (mContext == null) {
            throw new NullPointerException("Context can not be null.");
        }
        if (VideoRoomManagerConfig.getInstance().getTokenOutDateListener() == null) {
            throw new NullPointerException("TokenOutDateListener can not be null.");
        }
        if (mCloudVideoViewListener == null) {
            throw new NullPointerException("CloudVideoViewListener must be registered first.");
        }
        if (mVideoRoomInitListener == null) {
            throw new NullPointerException("VideoRoomInitLstener must be registered first.");
        }
        if (mVideoRoomManagerListener == null) {
            throw new NullPointerException("VideoRoomManagerListener must be registered first.");
        }
    }

    /**
     * queryScreenVideoEnc
     * 查询直播端参数
     */
    public void queryScreenVideoEnc(int roomId) {
        // Sends the room id as a string with a fixed platformType of 2, the same number startLive
        // sends. Only a response whose data passes the checks updates ScreenVideoConfig; otherwise
        // the previous screen settings stay in place.
        QueryScreenVideoEncBody body = new QueryScreenVideoEncBody();
        body.roomId = String.valueOf(roomId);
        body.platformType = 2;

        LiveServiceGenerator.createService(LiveVideoAPI.class).queryScreenVideoEncParam(body).enqueue(
                new LiveCallbackAdapter<Result<ScreenVideoEncParam>>(mContext) {
                    @Override
                    public void onResponse(Result<ScreenVideoEncParam> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect is read after super.onResponse has run. Together with a
                        // non-null result and data, it gates the config update.
                        if (dataCorrect && result != null && result.data != null) {
                            initScreenVideoConfig(result.data);
                        }
                    }
                });

    }

    /**
     * 设置录屏参数
     */
    private void initScreenVideoConfig(ScreenVideoEncParam screenVideoEncParam) {
        // Copies the six encoder fields into the shared ScreenVideoConfig, which
        // startScreenCapture reads later. When the config returns null, nothing is stored.
        ScreenVideoConfig screenVideoConfig = VideoRoomManagerConfig.getInstance().getSceenVideoConfig();
        if (screenVideoConfig != null) {
            screenVideoConfig.setVideoResolution(screenVideoEncParam.videoResolution);
            screenVideoConfig.setVideoResolutionMode(screenVideoEncParam.videoResolutionMode);
            screenVideoConfig.setVideoBitrate(screenVideoEncParam.videoBitrate);
            screenVideoConfig.setMinVideoBitrate(screenVideoEncParam.minVideoBitrate);
            screenVideoConfig.setEnableAdjustRes(screenVideoEncParam.enableAdjustRes);
            screenVideoConfig.setVideoFps(screenVideoEncParam.videoFps);
        }

    }

    /**
     * Starts the session. On a response that passes the checks, the order matters: the config is
     * filled, the TRTC managers are built from that config, the stream id is set, onInitSuccess
     * fires, and then the permission load begins. A rejected response goes to onInitFailed, or
     * only to an error upload when the result is null. A transport error is logged, uploaded and
     * reported through onInitError.
     */
    public void requestEnterRoomConfig(final String userId, final int roomId, int userPermission, HashMap<String, Object> initData) {
        LiveServiceGenerator.createService(LiveVideoAPI.class).enterRoom(new EnterRoomRequestBody(userId, roomId, userPermission, initData)).enqueue(
                new LiveCallbackAdapter<Result<VideoRoomConfigBean>>(mContext) {
                    @Override
                    public void onResponse(Result<VideoRoomConfigBean> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect && result != null && result.data != null) {
                            // This call must come before initTRTCManager, which reads the
                            // SDKAppId, UserSig, role, app scene and audio settings that it
                            // writes.
                            initVideoRoomConfig(result.data);
                            //初始化腾讯云
                            initTRTCManager(mContext, VideoRoomManagerConfig.getInstance().getVideoConfig().getSDKAppId(),
                                    userId, VideoRoomManagerConfig.getInstance().getVideoConfig().getUserSig(), roomId);
                            // Sets an initial stream id. doStartLive later replaces it with the
                            // start-live response's stream id when the user may start the live.
                            if (result.data.videoInfo != null) {
                                mTRTCCloudManager.setStreamId(result.data.videoInfo.streamId);
                            }
                            mVideoRoomInitListener.onInitSuccess(result.data);
                            loadUserPermission();
                        } else {
                            LogUtil.e(TAG, GsonUtils.toJson(result), throwable);
                            // When the result is null, the init listener is not told; the only
                            // record is the error upload below.
                            if (result != null) {
                                mVideoRoomInitListener.onInitFailed(result.errno, result.error, throwable);
                            } else {
                                CustomerErrorUtil.simpleUpload("requestEnterRoomConfig", "userID=" + userId + ", roomId=" + roomId, GsonUtils.toJson(result), throwable);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t, HttpCall<?> call) {
                        super.onError(t, call);
                        LogUtil.e(TAG, "", t);
                        CustomerErrorUtil.simpleUpload("requestEnterRoomConfig", "userID=" + userId + ", roomId=" + roomId, "", t);
                        mVideoRoomInitListener.onInitError(t);
                    }
                });
    }

    /**
     * The room id is sent as a string. The permission passed to onSuccess is ignored;
     * loadUserPermissionSuccess reads UserPermissionManager's field instead. Each error uploads a
     * report, and the load is retried at once while fewer than 5 retries have been used. Example:
     * with the counter at 0 and every attempt failing, there are 6 attempts and 6 uploads, then
     * the flow stops without entering the room.
     */
    private void loadUserPermission() {
        UserPermissionManager.getInstance().loadUserPermission("" + mRoomId, mUserId, new OnLoadUserPermissionResult() {
            @Override
            public void onSuccess(UserPermission userPermission) {
                loadUserPermissionSuccess();
            }

            @Override
            public void onError(int errCode) {
                if (retryPermissionCount < 5) {
                    retryPermissionCount += 1;
                    loadUserPermission();
                }
                CustomerErrorUtil.simpleUpload("loadUserPermission onError", "loadUserPermission", "userID=" + mUserId + ", roomId=" + mRoomId + " errorCode = " + errCode, "");
            }
        });
    }

    /**
     * Starts the heartbeat for the current user and room. A user with start-live permission goes
     * through doStartLive, which enters the room only after that request succeeds. A user without
     * it enters directly only when the response's bypassStatus is 0; any other status leaves the
     * room unentered here.
     */
    private void loadUserPermissionSuccess() {
        HeartBeatManager.getInstance().init(mUserId, mRoomId, 0);
        HeartBeatManager.getInstance().startHeartBeat();
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && userPermission.hasStartLivePermission()) {
            doStartLive(mUserId, mRoomId);
        } else if (VideoRoomManagerConfig.getInstance().getVideoConfig().getBypassStatus() == 0) {
            //如果没有开播权限，也要进入房间
            enterRoom();
        }
    }


    /**
     * Always sets the live app scene, so onDestroy later destroys the shared TRTC instance. The
     * role is anchor for both the anchor and the attendee permission and audience for anything
     * else; for example, PERMISSION_ATTENDEES gives TRTCRoleAnchor. Each group is copied only when
     * its sub-object is present. When videoInfo is missing, SDKAppId and UserSig keep whatever
     * values they already had, and initTRTCManager reads those.
     */
    private void initVideoRoomConfig(VideoRoomConfigBean videoRoomConfigBean) {
        VideoConfig videoConfig = VideoRoomManagerConfig.getInstance().getVideoConfig();
        videoConfig.setAppScene(TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        if (videoRoomConfigBean != null) {
            //如果是非主播，则视频模式为只负责直播流的播放
            int role = videoRoomConfigBean.userPermission == ConstantUtil.PERMISSION_ANCHOR || videoRoomConfigBean.userPermission == ConstantUtil.PERMISSION_ATTENDEES ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
            VideoRoomManagerConfig.getInstance().setRole(role);
            VideoRoomManagerConfig.getInstance().setCurrentUserId(videoRoomConfigBean.userId);
            if (videoRoomConfigBean.anchorInfo != null) {
                VideoRoomManagerConfig.getInstance().setAnchorId(videoRoomConfigBean.anchorInfo.anchorId);
            }
            if (videoRoomConfigBean.videoInfo != null) {
                videoConfig.setSDKAppId(videoRoomConfigBean.videoInfo.sdkAppId);
                videoConfig.setUserSig(videoRoomConfigBean.videoInfo.userSig);
                videoConfig.setLiveId(videoRoomConfigBean.videoInfo.liveId);
                videoConfig.setRoomLiveStatus(videoRoomConfigBean.videoInfo.roomLiveStatus);
                videoConfig.setBypassStatus(videoRoomConfigBean.videoInfo.bypassStatus);
                VideoRoomConfigBean.VideoInfo.VideoLiveConfig videoConfigBean = videoRoomConfigBean.videoInfo.videoConfig;
                if (videoConfigBean != null) {
                    videoConfig.setVideoResolution(videoConfigBean.videoResolution);
                    videoConfig.setVideoResolutionMode(videoConfigBean.videoResolutionMode);
                    videoConfig.setVideoStreamType(videoConfigBean.videoStreamType);
                    videoConfig.setFillMode(videoConfigBean.videoFillMode);
                    videoConfig.setVideoRotation(videoConfigBean.videoRotation);
                    videoConfig.setVideoMirrorType(videoConfigBean.videoMirrorType);
                    videoConfig.setVideoFps(videoConfigBean.videoFps);
                    videoConfig.setVideoBitrate(videoConfigBean.videoBitrate);
                    videoConfig.setQosPreference(videoConfigBean.videoQosPreference);
                    videoConfig.setQosMode(videoConfigBean.videoQosControl);
                    videoConfig.setEnableAdjustRes(videoConfigBean.enableAdjustRes);
                    videoConfig.setTranscodingConfigMode(videoConfigBean.transcodingConfigMode);
                    // Audio settings are taken only from the nested video config. When that block
                    // is absent, the audio config keeps its previous values.
                    AudioConfig audioConfig = VideoRoomManagerConfig.getInstance().getAudioConfig();
                    audioConfig.setAEC(videoConfigBean.enableAudioAEC);
                    audioConfig.setAGC(videoConfigBean.enableAudioAGC);
                    audioConfig.setANS(videoConfigBean.enableAudioANS);
                    audioConfig.setAudioSampleRate(videoConfigBean.audioSampleRate);
                    audioConfig.setAudioRoute(videoConfigBean.audioRoute);
                    audioConfig.setSystemVolumeType(videoConfigBean.systemVolumeType);
                }
            }

        }
    }

    /**
     * 开始直播
     *
     * @param startLiveListener 开始直播回调
     * @deprecated 使用setStartLiveListener来替换这个接口
     */
    @Deprecated
    public void startLive(StartLiveListener startLiveListener) {
        // Only stores the listener, exactly as setStartLiveListener does. It does not start a live
        // by itself; the start happens after the permission load.
        mStartLiveListener = startLiveListener;
    }

    /**
     * 开播结果监听，在loadUserPermission成功后监听开播请求 结果
     */
    public void setStartLiveListener(StartLiveListener listener) {
        this.mStartLiveListener = listener;
    }

    /**
     * Calls onBeforeStartLive before the request and sends the same fixed platform type of 2. On
     * success the listener sees the live info before the stream id is replaced and the room is
     * entered. A rejected response calls onStartLiveFailed only when the result is non-null, but
     * the error is uploaded either way. A transport error reports its message, or an empty string
     * when the throwable is null.
     */
    private void doStartLive(final String userId, final int roomId) {
        if (mStartLiveListener != null) {
            mStartLiveListener.onBeforeStartLive(roomId);
        }
        LiveServiceGenerator.createService(LiveVideoAPI.class).startLive(userId, roomId, 2).enqueue(
                new LiveCallbackAdapter<Result<LiveInfo>>(mContext) {
                    @Override
                    public void onResponse(Result<LiveInfo> liveInfoResult, Response<?> response, Throwable throwable) {
                        super.onResponse(liveInfoResult, response, throwable);
                        if (dataCorrect && liveInfoResult != null && liveInfoResult.data != null) {
                            if (mStartLiveListener != null) {
                                mStartLiveListener.onStartLiveBeforeEnterRoom(liveInfoResult.data);
                            }
                            mTRTCCloudManager.setStreamId(liveInfoResult.data.streamId);
                            enterRoom();
                        } else {
                            LogUtil.e(TAG, GsonUtils.toJson(liveInfoResult), throwable);
                            if (liveInfoResult != null) {
                                if (mStartLiveListener != null) {
                                    mStartLiveListener.onStartLiveFailed(liveInfoResult.errno, liveInfoResult.error);
                                }
                            }

                            CustomerErrorUtil.simpleUpload("startLiveError", "userID=" + userId + ", roomId=" + roomId, GsonUtils.toJson(liveInfoResult), throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable t, HttpCall<?> call) {
                        super.onError(t, call);
                        LogUtil.e(TAG, "onError", t);
                        if (mStartLiveListener != null) {
                            mStartLiveListener.onStartLiveError(t == null ? "" : t.getMessage());
                        }
                        CustomerErrorUtil.simpleUpload("startLiveError", "userID=" + userId + ", roomId=" + roomId, "", t);
                    }
                });
    }

    /**
     * Sends the stop request and reports problems only by upload. It notifies no listener and does
     * not touch the TRTC room; exitRoom and onDestroy do that separately.
     */
    public void stopLive(final String userId, final int roomId) {
        LiveServiceGenerator.createService(LiveVideoAPI.class).stopLive(userId, roomId).enqueue(new LiveCallbackAdapter<Result<LiveInfo>>(mContext) {
            @Override
            public void onResponse(Result<LiveInfo> resultBodyResult, Response<?> response, Throwable throwable) {
                super.onResponse(resultBodyResult, response, throwable);
                if (!dataCorrect) {
                    CustomerErrorUtil.simpleUpload("stopLiveError", "userId=" + userId + ", roomID=" + roomId, GsonUtils.toJson(resultBodyResult), throwable);
                }
            }

            @Override
            public void onError(Throwable t, HttpCall<?> call) {
                super.onError(t, call);
                LogUtil.e(TAG, "onError", t);
                CustomerErrorUtil.simpleUpload("stopLiveError", "userId=" + userId + ", roomID=" + roomId, "", t);
            }
        });
    }


    /**
     * Builds the TRTC params from the given id, signature and room, with the role from the shared
     * config. One shared TRTCCloud backs both managers, and the remote manager's mix user is the
     * local user id. The system volume type and audio route come from the audio config, so
     * setAudioRoute calls made before this point still take effect.
     */
    private void initTRTCManager(Context context, int sdkAppId, String userId, String userSig, int roomId) {
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, "", "");
        trtcParams.role = VideoRoomManagerConfig.getInstance().getRole();
        TRTCCloud mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloudManager = new TRTCCloudManager(context, mTRTCCloud, trtcParams, VideoRoomManagerConfig.getInstance().getVideoConfig().getAppScene());
        mTRTCCloudManager.setTRTCListener(new VideoTRTCDigListener());
        mTRTCCloudManager.initTRTCManager(false, true, true);
        mTRTCCloudManager.setSystemVolumeType(VideoRoomManagerConfig.getInstance().getAudioConfig().getSystemVolumeType());
        mTRTCCloudManager.setAudioRoute(VideoRoomManagerConfig.getInstance().getAudioConfig().getAudioRoute());
        mTRTCCloudManager.setAppKey(mAppKey);
        mTRTCCloudManager.setBizData(mDigDizData);
        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, false);
        mTRTCRemoteUserManager.setMixUserId(trtcParams.userId);
    }

    /**
     * Applies the stored config to the SDK, then enters the room; it does nothing, not even on the
     * config, while no manager exists. An anchor starts preview and publishing only when video is
     * enabled, and starts or stops the microphone per the audio flag. For anyone else, video is
     * forced off; if audio is enabled, the microphone starts and the role switches to anchor.
     * Example: an audience user with enableAudio true enters as an anchor publishing audio only.
     */
    public void enterRoom() {
        VideoConfig videoConfig = VideoRoomManagerConfig.getInstance().getVideoConfig();
        AudioConfig audioConfig = VideoRoomManagerConfig.getInstance().getAudioConfig();
        if (mTRTCCloudManager != null) {
            if (VideoRoomManagerConfig.getInstance().getRole() == TRTCCloudDef.TRTCRoleAnchor) {
                if (VideoRoomManagerConfig.getInstance().getVideoConfig().isEnableVideo()) {
                    startLocalPreview();
                    videoConfig.setEnableVideo(true);
                    videoConfig.setPublishVideo(true);
                } else {
                    videoConfig.setEnableVideo(false);
                    videoConfig.setPublishVideo(false);
                }

                if (VideoRoomManagerConfig.getInstance().getAudioConfig().isEnableAudio()) {
                    mTRTCCloudManager.startLocalAudio();
                    audioConfig.setEnableAudio(true);
                } else {
                    mTRTCCloudManager.stopLocalAudio();
                    audioConfig.setEnableAudio(false);
                }
            } else {
                if (audioConfig.isEnableAudio()) {
                    audioConfig.setEnableAudio(true);
                    mTRTCCloudManager.startLocalAudio();
                    //主播切换
                    mTRTCCloudManager.setRole(TRTCCloudDef.TRTCRoleAnchor);
                } else {
                    audioConfig.setEnableAudio(false);
                    mTRTCCloudManager.stopLocalAudio();
                }
                videoConfig.setEnableVideo(false);
                videoConfig.setPublishVideo(false);
            }
            mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());
            mTRTCCloudManager.enterRoom();
        }
    }

    public void startLocalPreview() {
        // The big stream is requested for the local preview. A null view is reported but still
        // passed on to the manager.
        TXCloudVideoView localVideoView = mCloudVideoViewListener.getCloudVideoViewForLocalPreview(mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (localVideoView == null) {
            CustomerErrorUtil.simpleUpload("startLocalPreviewError", "Tag:" + mUserId, "", "");
        }
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.setLocalPreviewView(localVideoView);
            mTRTCCloudManager.startLocalPreview();
        }
    }

    /**
     * Starts preview without asking the view listener, so no null-view report is made.
     */
    public void startLocalPreviewWithNoView() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.startLocalPreviewWithNoView();
        }
    }

    public void setTRTCCloudParam() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.setTRTCCloudParam();
        }
    }

    /**
     * Stops local audio and exits the whole TRTC room. This is not the link-mic stop that
     * startLinkMic's toggle calls on the manager.
     */
    public void stopLinkMic() {
        stopLocalAudio();
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.exitRoom();
        }
    }

    /**
     * Only asks the listener to start the screen service and logs that it did. Capture itself
     * begins later through startScreenCapture.
     */
    public void startScreenService() {
        if (mVideoRoomManagerListener != null) {
            LogUtil.d(TAG, "VideoRoomManager startScreenService");
            mVideoRoomManagerListener.onStartScreenService();
        }
    }

    /**
     * Encoder settings come from ScreenVideoConfig, which queryScreenVideoEnc fills. If that query
     * has not returned, the config's current values are used. The share params are left at their
     * defaults.
     */
    public void startScreenCapture(View view) {
        if (mTRTCCloudManager != null) {
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            ScreenVideoConfig screenVideoConfig = VideoRoomManagerConfig.getInstance().getSceenVideoConfig();
            encParam.enableAdjustRes = screenVideoConfig.isEnableAdjustRes();
            encParam.videoResolution = screenVideoConfig.getVideoResolution();
            encParam.videoResolutionMode = screenVideoConfig.getVideoResolutionMode();
            encParam.videoBitrate = screenVideoConfig.getVideoBitrate();
            encParam.videoFps = screenVideoConfig.getVideoFps();
            TRTCCloudDef.TRTCScreenShareParams screenShareParams = new TRTCCloudDef.TRTCScreenShareParams();
            mTRTCCloudManager.startScreenCapture(encParam, screenShareParams);
        }
    }

    /**
     * Reapplies setTRTCCloudParam right after capture stops, in that order.
     */
    public void stopScreenCapture() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopScreenCapture();
            mTRTCCloudManager.setTRTCCloudParam();
        }
    }

    /**
     * Stops the preview and mutes before exiting. Muting writes enableAudio false into the config,
     * so the next enterRoom starts with the microphone stopped unless audio is enabled again. The
     * SDK error callback also calls this.
     */
    public void exitRoom() {
        stopLocalPreview();
        muteLocalAudio(true);
        VideoRoomManagerConfig.getInstance().getAudioConfig().setRecording(false);
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.exitRoom();
        }
    }

    public void stopLocalPreview() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopLocalPreview();
        }
    }

    public void startLocalAudio() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.startLocalAudio();
        }
    }

    public void stopLocalAudio() {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopLocalAudio();
        }
    }

    /**
     * Writes enableVideo as !mute. enterRoom reads that flag to decide whether an anchor previews
     * and publishes.
     */
    public void muteLocalVideo(boolean mute) {
        VideoRoomManagerConfig.getInstance().getVideoConfig().setEnableVideo(!mute);
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.muteLocalVideo(mute);
        }
    }

    /**
     * Persists the route so that a manager created later in initTRTCManager starts with it.
     */
    public void setAudioRoute(int route) {
        VideoRoomManagerConfig.getInstance().getAudioConfig().setAudioRoute(route);
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.setAudioRoute(route);
        }
    }

    /**
     * The order matters. The retry budget is reset, the room is exited while the manager still
     * exists, the heartbeat stops, and a leave request is sent only when a token is available.
     * Then both managers are destroyed and cleared. The shared config, context and ids are kept.
     */
    public void onDestroy() {
        retryPermissionCount = 0;
        // 退出房间了
        exitRoom();
        HeartBeatManager.getInstance().stopHeartBeat();

        if (LiveServiceGeneratorManager.getInstance().isTokenAvailable()) {
            LiveServiceGenerator.createService(LiveVideoAPI.class).leaveRoom(mUserId,
                    mRoomId).enqueue(new LiveCallbackAdapter<Result>(null) {
                @Override
                protected boolean needAlertMessage() {
                    return false;
                }

                @Override
                public boolean onOtherCustomError(Result resultBody) {
                    return true;
                }
            });
        }

        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.stopLocalAudio();
            mTRTCCloudManager.stopLocalPreview();
            mTRTCCloudManager.stopPublishing();
            mTRTCCloudManager.destroy();
            mTRTCCloudManager = null;
        }
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager.destroy();
            mTRTCRemoteUserManager = null;
        }
        // initVideoRoomConfig always sets this scene, so after any successful enter-room response
        // the shared TRTCCloud instance is destroyed here.
        if (VideoRoomManagerConfig.getInstance().getVideoConfig().getAppScene() == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
            TRTCCloud.destroySharedInstance();
        }
    }

    public void setTradLocalVideoRotation(int rotation) {
        if (mTRTCCloudManager != null) {
            mTRTCCloudManager.setLocalVideoRotation(rotation);
        }
    }

    /**
     * Supplies the view for local preview. startLocalPreview asks it for the big stream of the
     * local user id and reports a null answer.
     */
    public interface CloudVideoViewListener {
        TXCloudVideoView getCloudVideoViewForLocalPreview(String userId, int streamType);
    }

    /**
     * An inner class, so each callback reads the outer listener fields at the time it fires. Most
     * callbacks call super, forward to mVideoRoomManagerListener when one is set, then notify
     * TRtcDigSdkManagerV2. Pause, resume, first audio frame, first local frames, warning, role
     * switch and sub-stream go to TRtcDigSdkManagerV2 only.
     */
    public class VideoTRTCDigListener extends TRTCCloudListener {

        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
            LogUtil.d(TAG, "VideoTRTCDigListener onScreenCaptureStarted ");
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onScreenCaptureStarted();
            }
            TRtcDigSdkManagerV2.getInstance().onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
            LogUtil.d(TAG, "VideoTRTCDigListener onScreenCaptureStopped " + reason);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onScreenCaptureStopped();
            }
            TRtcDigSdkManagerV2.getInstance().onScreenCaptureStopped();
        }

        @Override
        public void onScreenCapturePaused() {
            super.onScreenCapturePaused();
            LogUtil.d(TAG, "VideoTRTCDigListener onScreenCapturePaused ");
            TRtcDigSdkManagerV2.getInstance().onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            super.onScreenCaptureResumed();
            LogUtil.d(TAG, "VideoTRTCDigListener onScreenCaptureResumed ");
            TRtcDigSdkManagerV2.getInstance().onScreenCaptureResumed();

        }

        @Override
        public void onEnterRoom(long result) {
            // This callback logs at error level and does so before calling super, unlike the
            // others.
            LogUtil.e(TAG, "VideoTRTCDigListener onEnterRoom " + result);
            super.onEnterRoom(result);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onEnterRoom(result);
            }
            TRtcDigSdkManagerV2.getInstance().onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            LogUtil.e(TAG, "VideoTRTCDigListener onExitRoom = " + reason);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onExitRoom(reason);
            }
            TRtcDigSdkManagerV2.getInstance().onExitRoom(reason);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            LogUtil.e(TAG, "errCode = " + errCode);
            // screen capture failures do not leave the room
            if (errCode == -1308 || errCode == -7001) {
                mVideoRoomManagerListener.onScreenCaptureFailed();
            } else {
                exitRoom();
                if (mVideoRoomManagerListener != null) {
                    mVideoRoomManagerListener.onError(errCode, errMsg, extraInfo);
                }
                TRtcDigSdkManagerV2.getInstance().onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable(userId, available);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onUserVideoAvailable(userId, available);
            }
            TRtcDigSdkManagerV2.getInstance().onUserVideoAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onUserAudioAvailable(userId, available);
            }
            TRtcDigSdkManagerV2.getInstance().onUserAudioAvailable(userId, available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onFirstVideoFrame(userId, streamType, width, height);
            }
            TRtcDigSdkManagerV2.getInstance().onFirstVideoFrame(userId, streamType, width, height);
        }


        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
            TRtcDigSdkManagerV2.getInstance().onFirstAudioFrame(userId);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            super.onSendFirstLocalVideoFrame(streamType);
            TRtcDigSdkManagerV2.getInstance().onSendFirstLocalVideoFrame(streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
            TRtcDigSdkManagerV2.getInstance().onSendFirstLocalAudioFrame();
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVoiceVolume(userVolumes, totalVolume);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
            TRtcDigSdkManagerV2.getInstance().onUserVoiceVolume(userVolumes, totalVolume);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            super.onStatistics(statistics);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onStatistics(statistics);
            }
            TRtcDigSdkManagerV2.getInstance().onStatistics(statistics);
        }

        @Override
        public void onConnectOtherRoom(String roomIdStr, int error, String erroMsg) {
            super.onConnectOtherRoom(roomIdStr, error, erroMsg);
            PkConfig pkConfig = VideoRoomManagerConfig.getInstance().getPkConfig();
            if (error == 0) {
                pkConfig.setConnected(true);
            } else {
                pkConfig.setConnected(false);
            }

            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onConnectOtherRoom(roomIdStr, error, erroMsg);
            }
            TRtcDigSdkManagerV2.getInstance().onConnectOtherRoom(roomIdStr, error, erroMsg);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            // Resets the whole PkConfig rather than only the connected flag, before the listeners
            // are told.
            super.onDisConnectOtherRoom(errCode, errMsg);
            PkConfig pkConfig = VideoRoomManagerConfig.getInstance().getPkConfig();
            pkConfig.reset();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onDisConnectOtherRoom(errCode, errMsg);
            }
            TRtcDigSdkManagerV2.getInstance().onDisConnectOtherRoom(errCode, errMsg);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQualities) {
            super.onNetworkQuality(localQuality, remoteQualities);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onNetworkQuality(localQuality, remoteQualities);
            }
            TRtcDigSdkManagerV2.getInstance().onNetworkQuality(localQuality, remoteQualities);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onRemoteUserEnterRoom(userId);
            }
            TRtcDigSdkManagerV2.getInstance().onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            // The user is removed from the remote manager before the listeners run, so they see
            // that user already dropped.
            if (mTRTCRemoteUserManager != null) {
                mTRTCRemoteUserManager.removeRemoteUser(userId);
            }
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onRemoteUserLeaveRoom(userId, reason);
            }
            TRtcDigSdkManagerV2.getInstance().onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onConnectionLost();
            }
            TRtcDigSdkManagerV2.getInstance().onConnectionLost();
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onTryToReconnect();
            }
            TRtcDigSdkManagerV2.getInstance().onTryToReconnect();
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onConnectionRecovery();
            }
            TRtcDigSdkManagerV2.getInstance().onConnectionRecovery();
        }

        @Override
        public void onCameraDidReady() {
            super.onCameraDidReady();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onCameraDidReady();
            }
            TRtcDigSdkManagerV2.getInstance().onCameraDidReady();
        }

        @Override
        public void onMicDidReady() {
            super.onMicDidReady();
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onMicDidReady();
            }
            TRtcDigSdkManagerV2.getInstance().onMicDidReady();
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            super.onAudioRouteChanged(newRoute, oldRoute);
            if (mVideoRoomManagerListener != null) {
                mVideoRoomManagerListener.onAudioRouteChanged(newRoute, oldRoute);
            }
            TRtcDigSdkManagerV2.getInstance().onAudioRouteChanged(newRoute, oldRoute);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            super.onWarning(warningCode, warningMsg, extraInfo);
            TRtcDigSdkManagerV2.getInstance().onWarning(warningCode, warningMsg, extraInfo);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            super.onSwitchRole(errCode, errMsg);
            TRtcDigSdkManagerV2.getInstance().onSwitchRole(errCode, errMsg);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            super.onUserSubStreamAvailable(userId, available);
            TRtcDigSdkManagerV2.getInstance().onUserSubStreamAvailable(userId, available);
        }
    }

    /**
     * Loaded only when getInstance first references it, which delays creating the instance until
     * then.
     */
    private static class SingletonHolder {
        private static VideoRoomManager instance = new VideoRoomManager();
    }


}
