/*
 * Drives one live-video room for the current user by combining two sides: REST calls to the live
 * backend, and the shared VideoManager that wraps the TRTC real-time audio/video engine. When the
 * room config arrives, its video and audio settings are copied into a CloudConfig registered under
 * the room id; enterRoom later reads that config to join the TRTC room. Most other methods follow
 * one pattern: an optional UserPermission check, an HttpCall built from the lazily cached LiveApi,
 * an adapter that hands the result to the caller's callback, and addCall to track the call. Remote
 * user streams are cached per user id so rendering settings outlive a single callback. onRelease
 * stops the heartbeat, tells the server the user left, and tears down local and remote media.
 */
package com.ke.live.controller.video;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.controller.AbstractController;
import com.ke.live.controller.LiveCoreParams;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.api.LiveApi;
import com.ke.live.controller.heart.HeartBeatManager;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.SubmitMicInfo;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.controller.video.entity.BreakConnectMicBody;
import com.ke.live.controller.video.entity.ConnectMicUserList;
import com.ke.live.controller.video.entity.EnterRoomRequestBody;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.MixStreamRequestBody;
import com.ke.live.controller.video.entity.OperateAudioBody;
import com.ke.live.controller.video.entity.OperateVideoBody;
import com.ke.live.controller.video.entity.ReplayLiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.core.video.config.RemoteVideoConfig;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 视频业务逻辑
 */
public class VideoController extends AbstractController {

    /**
     * Built on first use by createApi and then reused for every request this controller makes.
     */
    private LiveApi mApi;
    /**
     * Set only by onStartLiveSuccess; no other method in this class reads it.
     */
    private LiveInfo mLiveInfo;
    /**
     * 远端流
     */
    private Map<String, RemoteVideoConfig> mRemoteVideoConfigs = new HashMap<>();
    private boolean isEnterTRTCRoom = false;
    private boolean isLocalPreviewed = false;

    public VideoController(Context context, LiveCoreParams coreParams) {
        super(context, coreParams);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Caches the LiveInfo the caller received after a successful startLive.
     */
    public void onStartLiveSuccess(LiveInfo liveInfo) {
        mLiveInfo = liveInfo;
    }

    @Override
    public void onFetchRoomConfigSuccess(RoomConfig roomConfig) {
        // The superclass is called first. initConfig then reads the inherited roomConfig field,
        // not this parameter, so any state the superclass sets up is in place before the config is
        // built.
        super.onFetchRoomConfigSuccess(roomConfig);

        if (roomConfig != null) {
            // A null config skips initConfig entirely, so no CloudConfig is registered for the
            // room and enterRoom falls back to its overload without a scene.
            initConfig();
        }
    }

    /**
     * Fills the room's CloudConfig from the fetched room config and registers it. The role comes
     * from the user role, and the TRTC join parameters and stream settings come from videoInfo.
     */
    private void initConfig() {
        // The cloud config is looked up with mCoreParams.roomId but registered with getRoomId().
        // mCoreParams must be a VideoCoreParams, or the cast on the next line throws
        // ClassCastException.
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mCoreParams.roomId);
        VideoCoreParams videoCoreParams = (VideoCoreParams) mCoreParams;
        // Only ROLE_ANCHOR joins as the anchor; any other value, including an unset 0, joins as
        // audience.
        config.videoConfig.cloudRole = videoCoreParams.userRole == LiveCoreParams.ROLE_ANCHOR ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        // Without videoInfo, the config is still registered but carries only the role. It has no
        // join params and no scene.
        if (roomConfig != null && roomConfig.videoInfo != null) {
            config.appScene = roomConfig.videoInfo.businessScene;
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.sdkAppId = roomConfig.videoInfo.sdkAppId;
            params.roomId = roomConfig.videoInfo.roomId;
            params.userSig = roomConfig.videoInfo.userSig;
            // TRTC expects a string user id, so the numeric id from the room config is turned into
            // one by string concatenation.
            params.userId = "" + roomConfig.userId;
            config.params = params;

            // initVideoConfig registers the config under the same room id first. The
            // registerCloudConfig call that follows then stores this method's config under that
            // key, so this method's config is the one left in place.
            initVideoConfig(roomConfig.videoInfo.videoConfig);
        }
        VideoManager.getInstance().registerCloudConfig(getRoomId(), config);
    }

    /**
     * Copies the server-provided video and audio tuning into the registered CloudConfig field by
     * field. A null argument leaves the config untouched. It is public, so it can also be called
     * with new settings after the initial setup.
     */
    public void initVideoConfig(RoomConfig.VideoInfo.VideoLiveConfig videoLiveConfig) {
        if (videoLiveConfig != null) {
            CloudConfig config = VideoManager.getInstance().findCloudConfig(getRoomId() + "");
            config.videoConfig.videoResolution = videoLiveConfig.videoResolution;
            config.videoConfig.videoFps = videoLiveConfig.videoFps;
            config.videoConfig.videoBitrate = videoLiveConfig.videoBitrate;
            config.videoConfig.videoQosControl = videoLiveConfig.videoQosControl;
            // Both qosPreference and videoQosPreference, set a few lines below, receive the same
            // server value.
            config.videoConfig.qosPreference = videoLiveConfig.videoQosPreference;
            config.videoConfig.fillMode = videoLiveConfig.videoFillMode;
            config.videoConfig.videoResolutionMode = videoLiveConfig.videoResolutionMode;
            config.videoConfig.videoStreamType = videoLiveConfig.videoStreamType;
            config.videoConfig.videoMirrorType = videoLiveConfig.videoMirrorType;
            config.videoConfig.videoRotation = videoLiveConfig.videoRotation;
            config.videoConfig.transcodingConfigMode = videoLiveConfig.transcodingConfigMode;
            config.videoConfig.enableAdjustRes = videoLiveConfig.enableAdjustRes;
            config.videoConfig.videoQosPreference = videoLiveConfig.videoQosPreference;

            config.audioConfig.AEC = videoLiveConfig.enableAudioAEC;
            config.audioConfig.AGC = videoLiveConfig.enableAudioAGC;
            config.audioConfig.ANS = videoLiveConfig.enableAudioANS;
            config.audioConfig.audioSampleRate = videoLiveConfig.audioSampleRate;
            config.audioConfig.audioRoute = videoLiveConfig.audioRoute;
            config.audioConfig.systemVolumeType = videoLiveConfig.systemVolumeType;

            VideoManager.getInstance().registerCloudConfig(getRoomId(), config);
        }
    }

    /**
     * 显示远端trtc流
     *
     * @param userId
     * @param txCloudVideoView
     */
    public void onUserVideoAvailable(String userId, int streamType, TXCloudVideoView txCloudVideoView) {
        // An empty user id is ignored completely: nothing is rendered and nothing is cached.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        RemoteVideoConfig remoteVideoConfig = getRemoteVideoConfig(userId);
        if (remoteVideoConfig == null) {
            remoteVideoConfig = new RemoteVideoConfig(userId, streamType);
        }

        // Needed for the cached path: an existing config may hold the old stream type, and
        // startRemoteRender chooses between big and sub stream by this field.
        remoteVideoConfig.streamType = streamType;
        if (remoteVideoConfig.enableVideo) {
            //开始渲染
            startRemoteRender(remoteVideoConfig, txCloudVideoView);
        }

        // The config is stored even when video is disabled, so later calls for the same user reuse
        // its settings.
        addRemoteVideoConfig(userId, remoteVideoConfig);
    }

    /**
     * 加载连麦画面
     *
     * @param config
     * @param txCloudVideoView
     */
    public void startRemoteRender(RemoteVideoConfig config, TXCloudVideoView txCloudVideoView) {
        if (config == null || txCloudVideoView == null) {
            return;
        }

        // Sets the debug overlay margins as fractions of the view. Only the third value is
        // nonzero.
        TRTCCloud.TRTCViewMargin margin = new TRTCCloud.TRTCViewMargin(0.0f, 0.0f, 0.1f, 0.0f);
        VideoManager.getInstance().setDebugViewMargin(config.userId, margin);

        VideoManager videoManager = VideoManager.getInstance();
        // Only the big and sub stream types are rendered. Any other type, such as the small
        // stream, gets the debug margin but no view.
        if (config.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            videoManager.setRemoteViewFillMode(config.userId, config.videoFillMode);
            videoManager.startRemoteView(config.userId, txCloudVideoView);
        } else if (config.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            videoManager.setRemoteSubStreamViewFillMode(config.userId, config.videoFillMode);
            videoManager.startRemoteSubStreamView(config.userId, txCloudVideoView);
        }
    }

    /**
     * 进入房间
     */
    public void requestEnterRoom(final OnCommonCallback<RoomConfig> callback) {

        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(getNickName())) {
            params.put("nickname", getNickName());
        }

        if (!TextUtils.isEmpty(getAvatar())) {
            params.put("avatar", getAvatar());
        }

        params.put("label", getUserRole());

        if (!TextUtils.isEmpty(mCoreParams.extInfo)) {
            params.put("extInfo", mCoreParams.extInfo);
        }

        requestEnterRoom(params, callback);
    }

    /**
     * 进入房间
     */
    public void requestEnterRoom(Map<String, Object> params, final OnCommonCallback<RoomConfig> callback) {
        // A null map is replaced by an empty one, so the request body never carries a null map.
        if (params == null) {
            params = new HashMap<>();
        }
        HttpCall<Result<RoomConfig>> httpCall = createApi().enterRoom(new EnterRoomRequestBody(getCurrentUserId(), getRoomId(), getUserRole(),params));

        httpCall.enqueue(new LiveCallbackAdapter<Result<RoomConfig>>() {
            @Override
            public void onResponse(Result<RoomConfig> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // dataCorrect is a field of the adapter, read after super.onResponse has run.
                // Together with the result, it decides how handleRespose reports back to the
                // callback.
                handleRespose(dataCorrect, result, callback);
            }
        });
        // Every request is registered through addCall right after it is enqueued. The other
        // request methods below do the same.
        addCall(httpCall);
    }

    /**
     * Asks the server to ring the given user on behalf of the current user. It has no callback, so
     * the caller never learns whether it worked.
     */
    public void sendRingBell(long userId) {
        HttpCall<Result<Object>> httpCall = createApi().sendRingBell(getRoomId(), userId, getCurrentUserId());
        httpCall.enqueue(new LiveCallbackAdapter<Result<Object>>() {
            @Override
            public void onResponse(Result<Object> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
            }
        });
        addCall(httpCall);
    }

    /**
     * Joins the TRTC room. Remote audio is unmuted first, which undoes the mute that onRelease
     * applies.
     */
    public void enterRoom() {
        VideoManager.getInstance().muteAllRemoteAudio(false);
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + getRoomId());
        // The config registered by initConfig supplies the app scene. Without it, VideoManager
        // picks its own default scene.
        if (config != null) {
            VideoManager.getInstance().enterRoom(mContext, getRoomId(), config.appScene);
        } else {
            VideoManager.getInstance().enterRoom(mContext, getRoomId());
        }
    }

    /**
     * 调用主播开始直播接口
     *
     * @param callback
     */
    public void startLive(final OnCommonCallback<LiveInfo> callback) {
        // Uses live type 2 as the default.
        startLive(2, callback);
    }

    /**
     * 调用主播开始直播接口
     *
     * @param callback
     */
    public void startLive(int liveType, final OnCommonCallback<LiveInfo> callback) {
        // A null permission object means no restriction and the request goes ahead. A denied
        // permission returns silently, and the callback is never invoked. The other permission
        // checks in this class behave the same way.
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasStartLivePermission()) {
            return;
        }
        HttpCall<Result<LiveInfo>> httpCall = createApi().startLive(getCurrentUserId(), getRoomId(), liveType);

        httpCall.enqueue(new LiveCallbackAdapter<Result<LiveInfo>>() {
            @Override
            public void onResponse(Result<LiveInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 推流后调用混流接口来旁路混流
     *
     * @param callback
     */
    public void mixStream(final OnCommonCallback callback) {
        // Triggers server-side stream mixing for this room and user. It is meant to run after
        // local pushing has started.
        LiveApi api = createApi();
        MixStreamRequestBody body = new MixStreamRequestBody();
        body.roomId = getRoomId();
        body.userId = getCurrentUserId();
        HttpCall<Result> httpCall = api.mixStream(body);
        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 离开房间
     *
     * @param callback
     */
    public void leaveRoom(final OnCommonCallback callback) {
        // onRelease calls this with a null callback to notify the server while tearing down.
        HttpCall<Result> httpCall = createApi().leaveRoom(getCurrentUserId(), getRoomId());

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }

            @Override
            public boolean onOtherCustomError(Result message) {
                //请求失败也照样走下去
                return true;
            }

        });
        addCall(httpCall);
    }

    /**
     * 停止直播
     *
     * @param callback
     */
    public void stopLive(final OnCommonCallback<LiveInfo> callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasEndLivePermission()) {
            return;
        }
        // stopLive only tells the server. Local preview and the TRTC room stay active until
        // onRelease or the matching VideoManager calls.
        HttpCall<Result<LiveInfo>> httpCall = createApi().stopLive(getCurrentUserId(), getRoomId());

        httpCall.enqueue(new LiveCallbackAdapter<Result<LiveInfo>>() {
            @Override
            public void onResponse(Result<LiveInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }


    /**
     * 直播期间用来供主播和观众定时向服务端汇报心跳
     *
     * @param callback
     */
    public void heartBeat(final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasReportHeartbeatPermission()) {
            return;
        }
        HttpCall<Result> httpCall = createApi().heartBeat(getCurrentUserId(), getRoomId());

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 解散房间
     *
     * @param callback
     */
    public void dismissRoom(final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasDismissRoomPermission()) {
            return;
        }
        HttpCall<Result> httpCall = createApi().dismissRoom(getRoomId(), getCurrentUserId());

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 点赞数量
     *
     * @param callback
     */
    public void getLikeCount(final OnCommonCallback<LikeCountsInfo> callback) {
        // Reads the room's like count. No permission check is made before reading.
        HttpCall<Result<LikeCountsInfo>> httpCall = createApi().getLikeCounts(getRoomId());

        httpCall.enqueue(new LiveCallbackAdapter<Result<LikeCountsInfo>>() {
            @Override
            public void onResponse(Result<LikeCountsInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 添加点赞数据
     *
     * @param num      点赞数量
     * @param callback
     */
    public void addLikeCount(int num, final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasUserLikePermission()) {
            return;
        }
        HttpCall<Result> httpCall = createApi().addLikeCounts(getRoomId(), getCurrentUserId(),num);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 添加机器人点赞数据
     *
     * @param num      点赞数量
     * @param callback
     */
    public void addRobotLikeCount(String robotUserId, int num, final OnCommonCallback callback) {
        // Adds likes attributed to a robot user id instead of the current user. No permission
        // check is made.
        HttpCall<Result> httpCall = createApi().addRobotLikeCount(getRoomId(), robotUserId, num);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 添加机器人到队列
     *
     * @param robotUserId
     * @param robotlabel
     * @param callback
     */
    public void addRobotUser(String robotUserId, int robotlabel, final OnCommonCallback callback) {
        // robotlabel is passed as the robot's label, the same kind of value requestEnterRoom sends
        // as label for real users.
        HttpCall<Result> httpCall = createApi().addRobotUser(getRoomId(), robotUserId, robotlabel);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 获取麦上的用户列表
     *
     * @param callback
     */
    public void getMicUserList(final OnCommonCallback<ConnectMicUserList> callback) {
        // Guarded by the use-microphone permission. connectMic uses a different microphone
        // permission check.
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasUseMicrophonePermission()) {
            return;
        }
        HttpCall<Result<ConnectMicUserList>> httpCall = createApi().getMicUserList(getRoomId(), getCurrentUserId());

        httpCall.enqueue(new LiveCallbackAdapter<Result<ConnectMicUserList>>() {
            @Override
            public void onResponse(Result<ConnectMicUserList> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 用户发送连麦申请
     *
     * @param callback
     */
    public void connectMic(final OnCommonCallback<SubmitMicInfo> callback) {
        // Uses opType 1 as the default.
        connectMic(1, callback);
    }

    /**
     * 用户发送连麦申请
     *
     * @param opType
     * @param callback
     */
    public void connectMic(int opType, final OnCommonCallback<SubmitMicInfo> callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasMicrophonePermission()) {
            return;
        }
        HttpCall<Result<SubmitMicInfo>> httpCall = createApi().connectMic(getRoomId(), getCurrentUserId(), opType);
        httpCall.enqueue(new LiveCallbackAdapter<Result<SubmitMicInfo>>() {
            @Override
            public void onResponse(Result<SubmitMicInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 主播审核用户连麦申请
     *
     * @param connectUserId
     * @param callback
     */
    public void auditConnnectMic(String connectUserId, int audit, final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasAuditMicrohonePermission()) {
            return;
        }
        HttpCall<Result> httpCall = createApi().auditMic(getRoomId(), getCurrentUserId(), connectUserId, audit);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * Wraps a single user id in a one-element list so both overloads share the same request path.
     */
    public void breakConnectMic(long connectUserId, final OnCommonCallback callback) {
        List<Long> userIdList = new ArrayList<>();
        userIdList.add(connectUserId);
        breakConnectMic(userIdList, callback);

    }

    /**
     * 主播断开连麦
     *
     * @param connectUserIdList
     */
    public void breakConnectMic(List<Long> connectUserIdList, final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasEndMicrophonePermission()) {
            return;
        }
        BreakConnectMicBody body = new BreakConnectMicBody();
        body.roomId = getRoomId();
        body.operateUserId = getCurrentUserId();
        body.userIdList = connectUserIdList;

        HttpCall<Result> httpCall = createApi().breakConnectMic(body);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 用户取消连麦
     *
     * @param callback
     */
    public void cancelConnectMic(String connectUserId, final OnCommonCallback callback) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission != null && !userPermission.hasCancelMicrophonePermission()) {
            return;
        }
        // The request carries both the current user as operator and the user whose connection is
        // cancelled.
        HttpCall<Result> httpCall = createApi().cancelConnectMic(getRoomId(), getCurrentUserId(), connectUserId);

        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 获取直播回放地址
     *
     * @param id
     * @param callback
     */
    public void getReplayInfo(int id, final OnCommonCallback<ReplayLiveInfo> callback) {
        // The id passed in identifies the replay record. It is not the room id.
        HttpCall<Result<ReplayLiveInfo>> httpCall = createApi().getReplayInfo(id);
        httpCall.enqueue(new LiveCallbackAdapter<Result<ReplayLiveInfo>>() {
            @Override
            public void onResponse(Result<ReplayLiveInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 开关摄像头
     */
    public void operateVideo(List<String> userIds, int switchType, final OnCommonCallback callback) {
        LiveApi api = createApi();

        OperateVideoBody body = new OperateVideoBody();
        body.roomId = getRoomId();
        body.operator = getCurrentUserId();
        body.userIds = userIds;
        body.switchType = switchType;


        HttpCall<Result> httpCall = api.operateVideo(body);
        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 开关麦克风
     */
    public void operateAudio(List<String> userIds, int switchType, final OnCommonCallback callback) {
        LiveApi api = createApi();

        OperateAudioBody body = new OperateAudioBody();
        body.roomId = getRoomId();
        body.operator = getCurrentUserId();
        body.userIds = userIds;
        body.switchType = switchType;

        HttpCall<Result> httpCall = api.operateAudio(body);
        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 获取讲话的人列表
     *
     * @param roomId
     * @param callback
     */
    public void getTalkingList(int roomId, final OnCommonCallback<LianMai> callback) {
        // Uses the roomId argument, not this controller's room, so it can query any room.
        HttpCall<Result<LianMai>> httpCall = createApi().getTalkingList(roomId);

        httpCall.enqueue(new LiveCallbackAdapter<Result<LianMai>>() {
            @Override
            public void onResponse(Result<LianMai> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 调用离开一会儿接口
     *
     * @param callback
     */
    public void leaveForWhile(final OnCommonCallback callback) {
        // Sends the current user and room so the server marks the user as briefly away. Local
        // media is left unchanged.
        HttpCall<Result> httpCall = createApi().leaveForWhile(getRoomId(), getCurrentUserId());
        httpCall.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(httpCall);
    }

    /**
     * 开始渲染本地摄像头
     *
     * @param isFontCamera
     * @param txCloudVideoView
     */
    public void startLocalPreview(boolean isFontCamera, TXCloudVideoView txCloudVideoView) {
        // 防止重复调用startLocalPreview方法
        if (!isLocalPreviewed) {
            // The flag is set only after VideoManager starts the preview. Later calls with a
            // different camera or view are ignored until stopLocalPreview resets it.
            VideoManager.getInstance().startLocalPreview(isFontCamera, txCloudVideoView);
            isLocalPreviewed = true;
        }
    }

    /**
     * 关闭本地屏幕
     */
    public void stopLocalPreview() {
        VideoManager.getInstance().stopLocalPreview();
        // Clearing the flag lets the next startLocalPreview call open the camera again.
        isLocalPreviewed = false;
    }

    @Override
    public void onRelease() {
        // The superclass release runs before any of this teardown.
        super.onRelease();
        HeartBeatManager.getInstance().stopHeartBeat();
        // The server is told the user left only when a room config was fetched, so a room that was
        // never entered sends no leave request.
        if (roomConfig != null) {
            this.leaveRoom(null);
        }
        // Local capture and all remote rendering stop, and remote audio is muted, before exitRoom
        // leaves the TRTC room.
        VideoManager.getInstance().stopLocalAudio();
        VideoManager.getInstance().stopLocalPreview();
        VideoManager.getInstance().stopAllRemoteView();
        VideoManager.getInstance().muteAllRemoteAudio(true);
        VideoManager.getInstance().exitRoom();
    }

    /**
     * Adds or replaces the cached config for one user. An empty id or a null config is ignored.
     */
    public void addRemoteVideoConfig(String userId, RemoteVideoConfig remoteVideoConfig) {
        if (!TextUtils.isEmpty(userId) && remoteVideoConfig != null) {
            mRemoteVideoConfigs.put(userId, remoteVideoConfig);
        }
    }

    /**
     * Returns null both for an empty id and for a user that has no cached config.
     */
    public RemoteVideoConfig getRemoteVideoConfig(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        return mRemoteVideoConfigs.get(userId);
    }

    /**
     * Drops the user's cached settings, so a later onUserVideoAvailable for that user starts from
     * a new RemoteVideoConfig.
     */
    public void removeRemoteVideoConfig(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            mRemoteVideoConfigs.remove(userId);
        }
    }

    /**
     * Creates the service on first use and returns the same instance afterwards. The check is not
     * synchronized, so it relies on being called from one thread.
     */
    protected LiveApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(LiveApi.class);
        }
        return mApi;
    }

}
