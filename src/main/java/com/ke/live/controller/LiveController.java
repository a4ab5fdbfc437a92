/*
 * Drives one live room on the client: it fetches the room config, loads user permissions, reports
 * the live start where allowed, and then plays the stream either through a CDN FLV player or by
 * entering a TRTC room. requestEnterRoom starts a callback chain (config success, then permission
 * load, then startLive). Each step notifies the OnLiveNodeListener list stored for the room id in
 * a static map shared by all instances. IM control messages and TRTC callbacks then switch between
 * CDN playback, mic connection, local capture and replay, mostly by mutating the shared
 * CloudConfig for the room. onRelease unregisters the listeners and stops both players.
 */
package com.ke.live.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.gift.GiftController;
import com.ke.live.controller.heart.HeartBeatManager;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.CdnMap;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveForWhile;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.OperateAudio;
import com.ke.live.controller.im.entity.OperateVideo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SubmitMicInfo;
import com.ke.live.controller.im.entity.SwitchVideoCdnMap;
import com.ke.live.controller.permission.OnLoadUserPermissionResult;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.VideoController;
import com.ke.live.controller.video.entity.DefaultStream;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.ReplayLiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.DigParams;
import com.ke.live.framework.core.board.BoardParam;
import com.ke.live.framework.core.board.OnBoardStatusListener;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.ke.live.framework.core.im.GroupConfig;
import com.ke.live.framework.core.im.IMManager;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.OnCloudListener;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.core.video.player.LivePlayerController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.sdk.trtc.digv2.txplayerdig.TxPlayerDigSdkManagerV2;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc：直播总入口
 */

public class LiveController {
    /**
     * Replaced in the constructor by the runtime class's simple name, so a subclass logs under its
     * own name; if that lookup throws, the default stays.
     */
    protected String TAG = "LiveController";

    /**
     * The caller's context is kept for building the live and replay players, while the
     * sub-controllers are given the application context.
     */
    private Context mContext;
    private LiveCoreParams mCoreParams;//参数

    /**
     * Null until requestEnterRoom succeeds. isCDNPlayer and isTRTC dereference it without a check,
     * so any path that reaches them needs a successful room entry first.
     */
    private RoomConfig roomConfig;//直播间配置
    /**
     * Supplies the TXCloudVideoView for a given user id; when it is null, CDN playback, local
     * preview, remote rendering and replay all return early.
     */
    private ICloudView mCloudView;// RTC 渲染的view

    // 其他模块
    private VideoController mVideoController;// 主播视频部分（包含RTC,用户权限，开关操作）
    private IMController mIMController;// 直播间聊天部分
    private BoardController mBoardController; // 白板操作部分(画笔、教具等)
    private GiftController mGiftController; // 礼物部分
    /**
     * Rebuilt on every startCdnPlayer(String, String) call after the previous instance is stopped,
     * so at most one live player is held at a time.
     */
    private LivePlayerController mLivePlayer;//cdn播放器
    private VodPlayerController mVodPlayerController;//点播播放器

    /**
     * Counts consecutive permission-load failures. A success resets it to 0, and after 5 retries
     * the chain continues anyway.
     */
    private int mPermissionTryCount = 0;//用户权限加载的重试次数
    /**
     * Set true by onRelease and by the stop-live message, and cleared by the start-live message;
     * only onExitRoom reads it, to decide whether to fall back to CDN playback.
     */
    private boolean isStoped = false;

    //直播生命周期回调集合
    private static Map<String, List<OnLiveNodeListener>> mNodeListeners
            = new HashMap<String, List<OnLiveNodeListener>>();
    /**
     * Optional outside listener. The live player's listener reads this field at event time, so
     * setting it later still affects the events that follow.
     */
    private ITXLivePlayListener mLivePlayListener; //直播播放器回调

    /**
     * Boards and players are not built here: the board needs a room config with whiteboard status
     * 1, and players are built on first playback.
     */
    public LiveController(Context context, LiveCoreParams params, ICloudView cloudView) {
        if (context == null) {
            throw new NullPointerException("the context is null");
        }
        try {
            TAG = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = context;
        mCoreParams = params;
        mCloudView = cloudView;
        // Runs before any sub-controller is built or any listener is registered, so bad params
        // throw before the shared managers hold anything for this room.
        checkCoreParams();
        mVideoController = new VideoController(context.getApplicationContext(), params);
        mIMController = new IMController(context.getApplicationContext(), params);
        mGiftController = new GiftController(context.getApplicationContext(), params);

        // 注册IM消息回调的总控制
        String roomId = getRoomId();
        // Registered with MessageManager under the room id at construction; requestEnterRoom later
        // also adds the same listener to the IM controller, and onRelease removes only the
        // MessageManager registration.
        MessageManager.getInstance().registerMessageListener(roomId, mMessageListener);
    }

    /**
     * 参数
     *
     * @return
     */
    public LiveCoreParams getCoreParams() {
        return mCoreParams;
    }

    /**
     * 设置参数
     *
     * @param params
     */
    public void setCoreParams(LiveCoreParams params) {
        mCoreParams = params;
    }

    /**
     * 连麦、音视频(RTC) 控制
     *
     * @return
     */
    public VideoController getVideoController() {
        return mVideoController;
    }

    /**
     * 聊天(IM)控制
     *
     * @return
     */
    public IMController getIMController() {
        return mIMController;
    }

    /**
     * 白板控制(画笔)
     *
     * @return
     */
    public BoardController getBoardController() {
        return mBoardController;
    }

    /**
     * 礼物(IM)控制
     *
     * @return
     */
    public GiftController getGiftController() {
        return mGiftController;
    }

    /**
     * 直播播放器
     *
     * @return
     */
    public LivePlayerController getLivePlayer() {
        return mLivePlayer;
    }

    /**
     * 回看视频的播放器
     *
     * @return
     */
    public VodPlayerController getVodPlayerController() {
        return mVodPlayerController;
    }

    /**
     * 被观众观看时，需要注册的回调
     *
     * @param listener
     */
    public static synchronized void registerLiveNodeListener(String roomId, OnLiveNodeListener listener) {
        // The lists are CopyOnWriteArrayList, so a listener may register or unregister while a
        // notification loop iterates the same list. Registering the same listener twice adds it
        // once; an empty room id or a null listener does nothing.
        if (TextUtils.isEmpty(roomId) || listener == null) {
            return;
        }
        List<OnLiveNodeListener> listeners = mNodeListeners.get(roomId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<OnLiveNodeListener>();
        }
        if (!listeners.contains(listener))
            listeners.add(listener);
        // The put is needed when the list was just created; for an existing list it rewrites the
        // same reference.
        mNodeListeners.put(roomId, listeners);
    }

    /**
     * 注销 被观众观看时，需要注册的回调
     *
     * @param listener
     */
    public static synchronized void unregisterLiveNodeListener(String roomId, OnLiveNodeListener listener) {
        if (TextUtils.isEmpty(roomId) || listener == null) {
            return;
        }
        // Removing the last listener leaves an empty list in the map; only the single-argument
        // overload drops the entry.
        List<OnLiveNodeListener> listeners = mNodeListeners.get(roomId);
        if (listeners == null) return;
        listeners.remove(listener);
    }

    /**
     * Drops every listener for the room at once.
     */
    public static synchronized void unregisterLiveNodeListener(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        mNodeListeners.remove(roomId);
    }

    public void setLivePlayListener(ITXLivePlayListener livePlayListener) {
        this.mLivePlayListener = livePlayListener;
    }

    /**
     * Acts on whichever of the replay and live players exist; if neither has been built, nothing
     * happens.
     */
    public void pause() {
        if (mVodPlayerController != null) {
            mVodPlayerController.pause();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    public void resume() {
        if (mVodPlayerController != null) {
            mVodPlayerController.resume();
        }
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    /**
     * Both players are stopped with true, so the last frame is cleared, unlike stopCdnPlayer,
     * which lets the caller choose.
     */
    public void stop() {
        if (mVodPlayerController != null) {
            mVodPlayerController.stopPlay(true);
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * 第一步请求进入直播间
     */
    public void requestEnterRoom() {
        // First step of the chain. On error, each node listener for the room gets onEnterRoomError
        // and nothing further runs. On success, the config is stored and handed on, and the
        // permission load starts.
        LogUtil.i(TAG, "requestEnterRoom");
        //获取直播间配置信息
        mVideoController.requestEnterRoom(new OnCommonCallback<RoomConfig>() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.i(TAG, "requestEnterRoom...onError...code:" + code + "...String:" + msg);
                List<OnLiveNodeListener> listeners = getNodeListeners("" + mCoreParams.roomId);
                if (listeners != null) {
                    for (OnLiveNodeListener listener : listeners) {
                        listener.onEnterRoomError(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(RoomConfig data) {
                LogUtil.i(TAG, "requestEnterRoom...onSuccess...data:" + data.toString());
                // Stored before anything else, because initBoard, the board listener and the
                // isCDNPlayer/isTRTC checks further down the chain all read this field.
                roomConfig = data;
                //获取成功，直播间配置回调
                mVideoController.onFetchRoomConfigSuccess(data);
                mIMController.onFetchRoomConfigSuccess(data);
                // The board is created only when whiteBoardStatus equals 1; otherwise
                // mBoardController stays null and getBoardController returns null.
                if (data.whiteBoardStatus == 1) {
                    // 初始化白板
                    initBoard();
                }
                // 添加IM监听消息回调
                mIMController.addMessageListener(mMessageListener);
                // 开始加载用户权限
                loadUserPermission();
                // Listeners get onEnterRoomSuccess only after loadUserPermission has been called,
                // so the permission request is already under way when they are told the room was
                // entered.
                List<OnLiveNodeListener> listeners = getNodeListeners("" + mCoreParams.roomId);
                if (listeners != null) {
                    for (OnLiveNodeListener listener : listeners) {
                        listener.onEnterRoomSuccess(data);
                    }
                }
            }
        });
    }

    /**
     * 第二步加载用户权限
     */
    public void loadUserPermission() {
        // 注册 用户权限回调的总控制
        String roomId = getRoomId();
        // Registers the result callback for the room first and then asks for the permission of the
        // user id held by the video controller. Each retry repeats both steps.
        UserPermissionManager.getInstance().registerLoadPermissionResult(roomId, new OnLoadUserPermissionResult() {
            @Override
            public void onSuccess(UserPermission userPermission) {
                mPermissionTryCount = 0;
                LogUtil.i(TAG, "loadUserPermission...onSuccess()");
                loadPermissionSuccess();
            }

            @Override
            public void onError(int code) {
                // Trace: failures with the count at 0 through 4 raise it to 1 through 5 and retry,
                // so there are up to six loads in all; a failure with the count at 5 goes on to
                // loadPermissionSuccess without a successful load.
                if (mPermissionTryCount < 5) {
                    mPermissionTryCount++;
                    LogUtil.i(TAG, "loadUserPermission...onRetry");
                    loadUserPermission();
                } else {
                    // On this path listeners receive whatever userPermission the manager holds,
                    // possibly null, and startLive then returns early when it is null.
                    loadPermissionSuccess();
                }
            }
        });
        String userId = mVideoController.getCurrentUserId();
        UserPermissionManager.getInstance().loadUserPermission(roomId, userId);
    }

    /**
     * Notifies the node listeners, starts the heartbeat with the video controller's user and room
     * ids, and then calls startLive(true). It runs for a successful load and for exhausted retries
     * alike.
     */
    private void loadPermissionSuccess() {
        List<OnLiveNodeListener> listeners = getNodeListeners("" + mCoreParams.roomId);
        if (listeners != null) {
            for (OnLiveNodeListener listener : listeners) {
                listener.onLoadPermissionSuccess(UserPermissionManager.getInstance().userPermission);
            }
        }
        HeartBeatManager.getInstance().init(mVideoController.getCurrentUserId(), mVideoController.getRoomId());
        HeartBeatManager.getInstance().startHeartBeat();
        startLive(true);
    }

    /**
     * Public entry for a later start, passing false instead of the true used by the permission
     * chain.
     */
    public void startLive() {
        startLive(false);
    }

    /**
     * 第三步 开启直播
     */
    public void startLive(boolean isManual) {
        // Needs the loaded permission and returns when it is null. Users with start-live
        // permission go through realStartLive, which reports the start before playback; everyone
        // else goes straight to CDN playback or TRTC entry.
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission == null) return;
        String roomId = getRoomId();
        CloudConfig config = VideoManager.getInstance().findCloudConfig(roomId);
        boolean enableAudio = false;
        boolean enableVideo = false;
        if (config != null) {
            // Example: a viewer without voice, video or video-mic permission who is not
            // mic-connected gets both flags false, so the later realStartLocalAudio stops audio
            // and realStartLocalPreview stops the preview.
            enableAudio = userPermission.hasPushVoicePermission()
                    || config.micConfig.isConnected;
            enableVideo = userPermission.hasPushVideoPermission()
                    || userPermission.hasVideoMicrophonePermission();
        }
        config.audioConfig.enableAudio = enableAudio;
        config.videoConfig.enableVideo = enableVideo;
        LogUtil.e("CommonLive", "loadUserPermission..22222");
        if (userPermission.hasStartLivePermission()) {// 是否开启直播权限
            realStartLive();
        } else {
            // bypassStatus 1 selects CDN and 0 selects TRTC; any other value runs neither branch.
            if (isCDNPlayer()) {
                LogUtil.e("CommonLive", "loadUserPermission..77777777");
                startCDNPlayerBefore();
                startCdnPlayer();
            } else if (isTRTC()) {//RTC进入房间
                enterRoom(true);
            }
        }
    }

    /**
     * 真实开启直播
     */
    private void realStartLive() {
        // Reports the start with the fixed value 2 through the video controller. Only on success
        // does it copy the stream id, notify listeners and begin CDN playback or TRTC entry; on
        // error, listeners get onStartLiveError and nothing plays.
        String roomId = getRoomId();
        CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig(roomId);
        //开启直播数据上报 请求接口
        mVideoController.startLive(
                2,
                new OnCommonCallback<LiveInfo>() {
                    @Override
                    public void onError(int code, String msg) {
                        List<OnLiveNodeListener> listeners = getNodeListeners(roomId);
                        if (listeners != null) {
                            for (OnLiveNodeListener listener : listeners) {
                                listener.onStartLiveError(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(LiveInfo data) {
                        LogUtil.e("CommonLive", "loadUserPermission..33333");
                        mVideoController.onStartLiveSuccess(data);
                        if (cloudConfig.params != null && data != null) {
                            // The stream id returned by the start call is written into the room's
                            // shared cloud params, so the TRTC entry that follows reads the same
                            // config.
                            cloudConfig.params.streamId = data.streamId;
                        }
                        List<OnLiveNodeListener> listeners = getNodeListeners(roomId);
                        if (listeners != null) {
                            for (OnLiveNodeListener listener : listeners) {
                                listener.onStartLiveSuccess(data);
                            }
                        }
                        if (isCDNPlayer()) {
                            LogUtil.e("CommonLive", "loadUserPermission..44444");
                            startCDNPlayerBefore();
                            startCdnPlayer();
                        } else if (isTRTC()) {
                            LogUtil.e("CommonLive", "loadUserPermission..55555");
                            // -RTC进入房间
                            enterRoom(true);
                        }
                    }
                });
    }

    /**
     * cdn播放提前处理
     */
    private void startCDNPlayerBefore() {
        // Every CDN start from the permission chain or realStartLive gives listeners an
        // onCDNBefore first; the IM-driven CDN restarts do not.
        List<OnLiveNodeListener> listeners = getNodeListeners("" + mCoreParams.roomId);
        if (listeners != null) {
            for (OnLiveNodeListener listener : listeners) {
                listener.onCDNBefore();
            }
        }
    }

    /**
     * Needs roomConfig with both anchorInfo and videoInfo. It then plays videoInfo.cdnMap.flv and
     * leaves any further checks to the two-argument overload.
     */
    public void startCdnPlayer() {
        if (roomConfig == null) {
            LogUtil.w(TAG, "startCdnPlayer()...roomConfig == null");
            return;
        }
        if (roomConfig.anchorInfo == null || roomConfig.videoInfo == null) {
            LogUtil.w(TAG, "startCdnPlayer()..roomConfig.anchorInfo||roomConfig.anchorInfo == null");
            return;
        }
        String anchorId = roomConfig.getAnchorId();
        //开始播放
        startCdnPlayer(anchorId, roomConfig.videoInfo.cdnMap.flv);
    }

    /**
     * CDN播放
     *
     * @param playUrl
     */
    public void startCdnPlayer(String anchorId, String playUrl) {
        // An empty URL or a missing cloud view returns before the current player is touched, so
        // whatever was already playing keeps playing.
        if (TextUtils.isEmpty(playUrl)) {
            LogUtil.w(TAG, "startCdnPlayer()..url is null");
            return;
        }
        //播放器展示的view
        ICloudView mCloudView = getCloudView();
        if (mCloudView == null) {
            LogUtil.w(TAG, "startCdnPlayer()..cloudView is null");
            return;
        }
        // 开启播放器
        if (mLivePlayer != null) {
            // The old player is stopped with its last frame cleared before a new one replaces the
            // reference.
            mLivePlayer.stopPlay(true);
        }
        mLivePlayer = LivePlayerController.buildLivePlayer(mContext);
        // Only broadcastMethod 3 changes the render mode (to 1); any other value, or null params,
        // keeps the player default.
        if (mCoreParams != null && mCoreParams.broadcastMethod == 3) {
            mLivePlayer.setRenderMode(1);
        }
        // 播放监听回调
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // Each event goes to the outside listener first and then to the dig SDK: 2007
                // initialises it with the DigParams app key, biz data and debug flag, 2006 ends
                // the play record, and all others are passed through.
                LogUtil.e("PlayListener", "event.." + event);
                if (mLivePlayListener != null) {
                    mLivePlayListener.onPlayEvent(event, bundle);
                }

                if (event == 2007) {//初始化打点
                    TxPlayerDigSdkManagerV2.getInstance().initTxLivePlayer(mContext, DigParams.getInstance().getAppKey(),
                            DigParams.getInstance().getBizDataJson(), DigParams.getInstance().isDebug());
                } else if (event == 2006) {//播放结束统计
                    TxPlayerDigSdkManagerV2.getInstance().onPlayEnd(event, bundle);
                } else {
                    TxPlayerDigSdkManagerV2.getInstance().onPlayEvent(event, bundle);
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                // Network status follows the same order: the outside listener first, then the dig
                // SDK.
                LogUtil.e("PlayListener", "onNetStatus..");
                if (mLivePlayListener != null) {
                    mLivePlayListener.onNetStatus(bundle);
                }
                TxPlayerDigSdkManagerV2.getInstance().onNetStatus(bundle);
            }
        });


        // The view is looked up by the room config's anchor id, so roomConfig must be set here. If
        // no view is found, the player starts without a view set.
        TXCloudVideoView videoView = mCloudView.getCloudVideoView(roomConfig.getAnchorId());
        if (videoView != null) {
            mLivePlayer.setPlayerView(videoView);
        }
        // The return code is only logged.
        int ret = mLivePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        LogUtil.i(TAG, "startCdnPlayer...playResult = " + ret);
    }

    /**
     * 停止播放CDN流充总的播放器
     */
    public void stopCdnPlayer(boolean clearLastImg) {
        // Stops the player but keeps the object; the next startCdnPlayer stops it again and builds
        // a fresh one.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(clearLastImg);
        }
    }

    /**
     * 是否使用CDN 通道
     *
     * @return
     */
    public boolean isCDNPlayer() {
        // Reads roomConfig.videoInfo directly, so it is only meaningful after requestEnterRoom has
        // succeeded.
        return roomConfig.videoInfo.bypassStatus == 1;
    }

    /**
     * 是否使用RTC 通道
     *
     * @return
     */
    public boolean isTRTC() {
        return roomConfig.videoInfo.bypassStatus == 0;
    }

    /**
     * 观众连麦，开启RTC通道
     */
    public void startConnectMic(final OnCommonCallback<SubmitMicInfo> callback) {
        // Only submits the request. Switching this user into the RTC room happens in onMsgLianMai,
        // when a start message lists this user.
        mVideoController.connectMic(callback);
    }

    /**
     * 观众连麦等待中，退出连麦
     */
    public void cancelConnectMic(final String userId, final OnCommonCallback callback) {
        mVideoController.cancelConnectMic(userId, callback);
    }

    /**
     * 观众连麦时，主播挂断连麦
     */
    public void breakConnectMic(long micId, OnCommonCallback callback) {
        mVideoController.breakConnectMic(micId, callback);
    }

    /**
     * 停止连麦
     */
    public void stopConnectMic() {
        // Order: local audio, remote views, local preview, then exit. The exit makes TRTC call
        // onExitRoom, which restarts CDN playback in CDN mode unless isStoped is set.
        VideoManager.getInstance().stopLocalAudio();
        VideoManager.getInstance().stopAllRemoteView();
        stopLocalPreview();
        VideoManager.getInstance().exitRoom();
    }

    /**
     * 主播结束直播
     */

    public void stopLive(OnCommonCallback<LiveInfo> callback) {
        // Delegates only; isStoped is not touched here and changes only through onRelease or the
        // stop-live message.
        if (mVideoController != null) {
            mVideoController.stopLive(callback);
        }
    }

    /**
     * 进入直播间
     */
    public void enterRoom() {
        enterRoom(false);
    }

    /**
     * 进入直播间
     *
     * @param isManual
     */
    public void enterRoom(boolean isManual) {
        enterRoom(isManual, false);
    }


    /**
     * 进入直播间
     *
     * @param isManual
     * @param force
     */
    public void enterRoom(boolean isManual, boolean force) {
        // Listeners get onEnterRoomBefore, the video controller enters, and the TRTC listener is
        // registered under the video controller's room id. Audio capture is then set up before the
        // preview, each gated by isManual and force.
        List<OnLiveNodeListener> listeners = getNodeListeners("" + mCoreParams.roomId);
        if (listeners != null) {
            for (OnLiveNodeListener listener : listeners) {
                listener.onEnterRoomBefore();
            }
        }
        //进入房间
        mVideoController.enterRoom();
        String roomId = "" + mVideoController.getRoomId();
        // 注册TRTC回调
        VideoManager.getInstance().registerCloudListener(roomId, mCloudListenerImpl);
        // 此方法用于打开音频采集
        handleLocalAudio(isManual, force);
        // 此方法用于打开视频预览
        handleLocalPreview(isManual, force);
    }

    /**
     * Non-manual calls go straight to startLocalPreview(force). Manual calls need loaded
     * permission and a PUSH_VIDEO_STREAM operate; with no operate, nothing starts. If ext is empty
     * or does not parse, the preview starts; if it parses, it starts only when defaultState is 1.
     * Example: ext parsed with defaultState 0 leaves the preview off.
     */
    private void handleLocalPreview(boolean isManual, boolean force) {
        //打开本地预览
        if (isManual) {
            UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
            if (userPermission == null) return;
            UserPermission.Operate operate = userPermission.getOperateByOperateId("PUSH_VIDEO_STREAM");
            if (operate != null) {
                if (!TextUtils.isEmpty(operate.ext)) {
                    DefaultStream defaultStream = GsonUtils.getData(operate.ext, DefaultStream.class);
                    if (defaultStream != null) {
                        if (defaultStream.defaultState == 1) {
                            startLocalPreview(force);
                        }
                    } else {
                        startLocalPreview(force);
                    }
                } else {
                    startLocalPreview(force);
                }
            }
        } else {
            startLocalPreview(force);
        }
    }

    /**
     * Mirrors handleLocalPreview with the PUSH_VOICE_STREAM operate: manual entries follow its
     * default state, and non-manual entries call startLocalAudio(force) directly.
     */
    private void handleLocalAudio(boolean isManual, boolean force) {
        //打开音频采集
        if (isManual) {
            UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
            if (userPermission == null) return;
            UserPermission.Operate operate = userPermission.getOperateByOperateId("PUSH_VOICE_STREAM");
            if (operate != null) {
                if (!TextUtils.isEmpty(operate.ext)) {
                    DefaultStream defaultStream = GsonUtils.getData(operate.ext, DefaultStream.class);
                    if (defaultStream != null) {
                        if (defaultStream.defaultState == 1) {
                            startLocalAudio(force);
                        }
                    } else {
                        startLocalAudio(force);
                    }
                } else {
                    startLocalAudio(force);
                }
            }
        } else {
            startLocalAudio(force);
        }
    }


    /**
     * 开启本地预览
     */
    public void startLocalPreview() {
        startLocalPreview(false);
    }

    /**
     * force skips the push-video permission check but still needs the permission loaded; the
     * enableVideo flag checked in realStartLocalPreview applies in both cases.
     */
    public void startLocalPreview(boolean force) {
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission == null) return;
        if (force) {
            realStartLocalPreview();
        } else {
            if (userPermission.hasPushVideoPermission()) {
                realStartLocalPreview();
            }
        }
    }

    /**
     * 真正开启预览
     */
    public void realStartLocalPreview() {
        //TRTC渲染画布
        ICloudView cloudView = getCloudView();
        // Uses the front camera unless the room's video config says otherwise, and renders into
        // the view for the current user.
        if (cloudView == null) return;
        LogUtil.e("realStartLocalPreview", "realStartLocalPreview...");
        //获取配置信息
        boolean isFrontCamera = true;
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mVideoController.getRoomId());
        if (config.videoConfig != null) {
            isFrontCamera = config.videoConfig.frontCamera;
        }
        //获取画布
        TXCloudVideoView videoView = cloudView.getCloudVideoView(mVideoController.getCurrentUserId());
        // Starts only when both the view and config.videoConfig.enableVideo allow it; otherwise it
        // stops the preview. Calling it after video has been disabled therefore turns the preview
        // off.
        if (videoView != null && config.videoConfig.enableVideo) {
            //开启本地预览
            mVideoController.startLocalPreview(isFrontCamera, videoView);
        } else {
            stopLocalPreview();
        }
    }

    /**
     * enableAudio decides start or stop. When mic-connected, the shared params role is also set to
     * TRTCRoleAnchor; it is never set back here.
     */
    public void realStartLocalAudio() {
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mVideoController.getRoomId());
        if (config.audioConfig.enableAudio) {
            VideoManager.getInstance().startLocalAudio();
            if (config.micConfig.isConnected) {
                config.params.role = TRTCCloudDef.TRTCRoleAnchor;
            }
        } else {
            VideoManager.getInstance().stopLocalAudio();
        }
    }

    /**
     * 开启本地的音频采集
     */
    public void startLocalAudio(boolean force) {
        // Like startLocalPreview: force skips the push-voice permission check, but a null
        // permission still returns, and enableAudio in realStartLocalAudio has the final say.
        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
        if (userPermission == null) return;
        if (force) {
            realStartLocalAudio();
        } else {
            if (userPermission.hasPushVoicePermission()) {
                realStartLocalAudio();
            }
        }
    }

    /**
     * 停止本地的预览
     */
    public void stopLocalPreview() {
        if (mVideoController != null) {
            mVideoController.stopLocalPreview();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mVideoController.getRoomId());
        // The flag is flipped before the SDK call so realStartLocalPreview and switchTorch see the
        // new camera. The front camera has no torch, so its flag goes off with it.
        config.videoConfig.frontCamera = !config.videoConfig.frontCamera;
        if (config.videoConfig.frontCamera) {
            config.videoConfig.enableTorch = false;
        }
        VideoManager.getInstance().switchCamera();
    }

    /**
     * A no-op on the front camera. Otherwise it flips the shared flag and applies it;
     * onCameraDidReady applies the same flag again when the camera reports ready.
     */
    public void switchTorch() {
        CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mVideoController.getRoomId());
        if (config.videoConfig.frontCamera) {
            return;
        }
        config.videoConfig.enableTorch = !config.videoConfig.enableTorch;
        VideoManager.getInstance().enableTorch(config.videoConfig.enableTorch);
    }

    /**
     * 加载回看数据
     */
    public void loadReplayInfo(int contentReplayId, final OnCommonCallback<ReplayLiveInfo> callback) {
        // Errors go to the callback. On success, a null result, a missing cloud view or a missing
        // anchor view returns without calling the callback; otherwise any earlier replay is
        // stopped, a fresh replay player plays the video URL, and the callback gets the data.
        mVideoController.getReplayInfo(contentReplayId, new OnCommonCallback<ReplayLiveInfo>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ReplayLiveInfo data) {
                if (data == null) return;
                //渲染的 view 为空则返回
                ICloudView cloudView = getCloudView();
                if (cloudView == null) return;
                //查看的画布 为空则 返回
                TXCloudVideoView videoView = cloudView.getCloudVideoView("" + data.getAnchorId());
                if (videoView == null) return;
                //直播回看 播放
                if (mVodPlayerController != null) {
                    mVodPlayerController.stopPlay(true);
                }
                mVodPlayerController = VodPlayerController.build(mContext);
                mVodPlayerController.setPlayerView(videoView);
                mVodPlayerController.startPlay(data.getVideoUrl());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 开始播放点播的回看视频
     *
     * @param anchorId
     * @param playUrl
     */
    public void startVodPlay(String anchorId, String playUrl) {
        // A replay player is built only when none exists. An existing one keeps its earlier view,
        // so anchorId matters only on the first build. If the cloud view is missing then, the
        // player stays built with no view and this URL is not played.
        if (mVodPlayerController == null) {
            mVodPlayerController = VodPlayerController.build(mContext);
            ICloudView cloudView = getCloudView();
            if (cloudView == null) return;
            TXCloudVideoView videoView = cloudView.getCloudVideoView(anchorId);
            if (videoView != null) {
                mVodPlayerController.setPlayerView(videoView);
            }
        }
        mVodPlayerController.startPlay(playUrl);
    }

    /**
     * 开始播放点播的回看视频
     *
     * @param playUrl
     */
    public void startVodPlay(String playUrl) {
        // Needs roomConfig and anchorInfo to pick the anchor's view; without them the call is
        // ignored.
        if (roomConfig == null) return;
        if (roomConfig.anchorInfo == null) return;
        //开始播放
        startVodPlay(roomConfig.getAnchorId(), playUrl);
    }

    /**
     * 离开一会儿
     */
    public void leaveForWhile(OnCommonCallback callback) {
        // Delegates to the video controller when it exists.
        if (mVideoController != null) {
            mVideoController.leaveForWhile(callback);
        }
    }

    /**
     * Builds the board controller once. The board itself is initialised only after the IM group
     * join succeeds, through the GroupConfig registered under the board's room id; a join error is
     * ignored.
     */
    private void initBoard() {
        if (mBoardController == null) {
            mBoardController = new BoardController(mContext, mCoreParams);
            mBoardController.onFetchRoomConfigSuccess(roomConfig);
            BoardController.registerBoardListener("" + mBoardController.getRoomId(), mBoardListener);
            GroupConfig config = new GroupConfig();
            config.setApplyJoinGroupListener(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    // The board reads its own copy of the room config. Both it and whiteBoardInfo
                    // must be present, and assembleAuthParam runs only after the id, user and
                    // signature fields are filled in.
                    RoomConfig roomConfig = mBoardController.getRoomConfig();
                    if (roomConfig == null) return;
                    if (roomConfig.whiteBoardInfo == null) return;
                    BoardParam param = new BoardParam();
                    param.sdkAppId = roomConfig.whiteBoardInfo.sdkAppId;
                    param.userId = mBoardController.getCurrentUserId();
                    param.roomId = roomConfig.whiteBoardInfo.roomId;
                    param.userSig = roomConfig.whiteBoardInfo.userSig;
                    param.assembleAuthParam();
                    mBoardController.init(param);
                }
            });
            IMManager.getInstance().registerGroupConfig("" + mBoardController.getRoomId(), config);
        }
    }

    /**
     * On init, on history sync completion and on error alike, drawing is turned off and data sync
     * is enabled only when this user is the anchor. onBoardInit returns early without
     * whiteBoardInfo; the other two read roomConfig directly.
     */
    private final OnBoardStatusListener mBoardListener = new SimpleBoardStatus() {
        @Override
        public void onBoardInit() {
            super.onBoardInit();
            if (roomConfig == null) return;
            if (roomConfig.whiteBoardInfo == null) return;
            mBoardController.setDrawEnable(false);
            mBoardController.setDataSyncEnable(roomConfig.isAnchor());
        }

        @Override
        public void onBoardHistroyDataSyncCompleted() {
            super.onBoardHistroyDataSyncCompleted();
            mBoardController.setDrawEnable(false);
            mBoardController.setDataSyncEnable(roomConfig.isAnchor());
        }

        @Override
        public void onBoardError(int errorCode, String errorMsg) {
            super.onBoardError(errorCode, errorMsg);
            mBoardController.setDrawEnable(false);
            mBoardController.setDataSyncEnable(roomConfig.isAnchor());
        }

        @Override
        public void onBoardImageStatusChanged(String imageUrl, String style, int status) {
            super.onBoardImageStatusChanged(imageUrl, style, status);

        }
    };

    /**
     * 释放所有的 模块，回调等
     */
    public void onRelease() {
        // isStoped is set first, so the room exit triggered by releasing the video controller does
        // not make onExitRoom restart CDN playback.
        isStoped = true;
        String roomId = getRoomId();
        MessageManager.getInstance().unRegisterMessageListener(roomId, mMessageListener);
        VideoManager.getInstance().unRegisterCloudListener(roomId);
        IMManager.getInstance().unregisterGroupConfig(roomId);
        BoardController.unregisterBoardListener(roomId, mBoardListener);
        if (mVideoController != null) {
            mVideoController.onRelease();
        }
        if (mIMController != null) {
            mIMController.onRelease();
        }
        if (mBoardController != null) {
            mBoardController.onRelease();
        }
        if (mLivePlayer != null) {
            // Stops are repeated while the player still reports playing, at most 5 times.
            for (int i = 0; mLivePlayer.isPlaying() && i < 5; i++) {
                mLivePlayer.stopPlay(true);
            }
        }
        if (mVodPlayerController != null) {
            // A nonzero result from the first replay stop leads to one more attempt; its result is
            // not checked.
            int ret = mVodPlayerController.stopPlay(true);
            if (ret != 0) {
                mVodPlayerController.stopPlay(true);
            }
        }
    }

    //TRTC回调在此方法中处理
    private final OnCloudListener mCloudListenerImpl = new SimpleCloudImpl() {
        // Most overrides only call the base implementation. The ones with their own logic are
        // onExitRoom, onUserVideoAvailable, onCameraDidReady and onStartPublishing.
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            super.onWarning(warningCode, warningMsg, extraInfo);
        }

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            // Example: in CDN mode, ending a mic connection calls stopConnectMic, the exit comes
            // back here, and the CDN stream restarts; after onRelease or a stop-live message,
            // isStoped prevents the restart.
            super.onExitRoom(reason);
            if (isCDNPlayer() && !isStoped) {
                startCdnPlayer();
            }
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            super.onSwitchRole(errCode, errMsg);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            super.onConnectOtherRoom(userId, errCode, errMsg);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            super.onDisConnectOtherRoom(errCode, errMsg);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable(userId, available);
            // Only a stream becoming available is handled: the remote big stream renders into that
            // user's view if the cloud view has one. Streams becoming unavailable are left to the
            // base class.
            if (available) {
                ICloudView cloudView = getCloudView();
                if (cloudView != null) {
                    TXCloudVideoView videoView = cloudView.getCloudVideoView(userId);
                    if (videoView != null) {
                        mVideoController.onUserVideoAvailable(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
                    }
                }
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            super.onUserSubStreamAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            super.onSendFirstLocalVideoFrame(streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
        }

        @Override
        public void onUserEnter(String userId) {
            super.onUserEnter(userId);
        }

        @Override
        public void onUserExit(String userId, int reason) {
            super.onUserExit(userId, reason);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
            super.onSpeedTest(result, finishedCount, totalCount);
        }

        @Override
        public void onCameraDidReady() {
            // Reapplies the stored torch flag once the camera is ready. Any exception, such as a
            // missing config for the room, is caught and ignored.
            super.onCameraDidReady();
            try {
                String roomId = "" + mCoreParams.roomId;
                CloudConfig config = VideoManager.getInstance().findCloudConfig(roomId);
                VideoManager.getInstance().enableTorch(config.videoConfig.enableTorch);
            } catch (Exception e) {

            }
        }

        @Override
        public void onMicDidReady() {
            super.onMicDidReady();
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            super.onAudioRouteChanged(newRoute, oldRoute);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVoiceVolume(userVolumes, totalVolume);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            super.onRecvCustomCmdMsg(userId, cmdId, seq, message);
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
            super.onMissCustomCmdMsg(userId, cmdId, errCode, missed);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            super.onRecvSEIMsg(userId, data);
        }

        /**
         * TRTC开始推流
         * @param errCode
         * @param errMsg
         */
        @Override
        public void onStartPublishing(int errCode, String errMsg) {
            // When TRTC publishing starts for a non-anchor, the video controller is asked to mix
            // streams with a null argument.
            super.onStartPublishing(errCode, errMsg);
            //非主播时合流
            if (!roomConfig.isAnchor()) {
                mVideoController.mixStream(null);
            }
        }

        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            super.onStopPublishing(errCode, errMsg);
        }

        @Override
        public void onStartPublishCDNStream(int errCode, String errMsg) {
            super.onStartPublishCDNStream(errCode, errMsg);
        }

        @Override
        public void onStopPublishCDNStream(int errCode, String errMsg) {
            super.onStopPublishCDNStream(errCode, errMsg);
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            super.onSetMixTranscodingConfig(errCode, errMsg);
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            super.onAudioEffectFinished(effectId, code);
        }

        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCapturePaused() {
            super.onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            super.onScreenCaptureResumed();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
        }

    };


    /**
     * IM消息中枢处理
     */

    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {

        // Handles room-control IM messages. The anchor entering the room while CDN is selected and
        // this user is not mic-connected restarts CDN playback from the room config.
        @Override
        public void onMsgEnterRoom(ReceiveMessage receive, Message.ControlContent content, EnterRoom message) {
            super.onMsgEnterRoom(receive, content, message);
            if (roomConfig == null || roomConfig.anchorInfo == null) return;
            String roomId = mCoreParams.roomId + "";
            CloudConfig config = VideoManager.getInstance().findCloudConfig(roomId);
            String anchorId = roomConfig.getAnchorId();
            //主播有进入房间，如果是cdn的，使用cdn拉流
            if (TextUtils.equals(receive.fromUserId, anchorId) && isCDNPlayer()
                    && !config.micConfig.isConnected) {
                startCdnPlayer();
            }
        }

        @Override
        public void onMsgStartLive(ReceiveMessage receive, Message.ControlContent content, CdnMap message) {
            super.onMsgStartLive(receive, content, message);
            // Clears isStoped so that later room exits may fall back to CDN again. The new flv URL
            // comes from the message, passed together with the sender id.
            isStoped = false;
            if (roomConfig != null && isCDNPlayer() && message != null) {
                startCdnPlayer(receive.fromUserId, message.flv);
            }
        }

        /**
         * 连麦消息
         */
        @Override
        public void onMsgLianMai(ReceiveMessage receive, Message.ControlContent content, LianMai message) {
            // Acts only when the message lists this user's id. Start (1) moves the user from CDN
            // playback into the RTC room; end (0) undoes that for anyone but the anchor.
            super.onMsgLianMai(receive, content, message);

            String userId = mCoreParams.userId;
            String roomId = mCoreParams.roomId + "";
            if (message != null
                    && message.userIdList != null
                    && message.userIdList.contains(userId)) {
                if (message.startOrEnd == 1) {//连麦开始
                    // Starting: the CDN stream is cleared, audio is enabled and the user is marked
                    // mic-connected. Video is set from this user's talking entry (true only when
                    // microphoneType equals 2); if the user has no entry, the video flag keeps its
                    // value.
                    stopCdnPlayer(true);
                    CloudConfig config = VideoManager.getInstance().findCloudConfig(roomId);
                    config.audioConfig.enableAudio = true;
                    config.micConfig.isConnected = true;
                    if (message.talkingUserList != null) {
                        for (LianMai.TalkingUser talkingUser : message.talkingUserList) {
                            if (TextUtils.equals(userId, talkingUser.userId)) {
                                config.videoConfig.enableVideo = talkingUser.microphoneType == 2;
                                break;
                            }
                        }
                    }
                    // The message's stream id and video config are stored before the delayed
                    // entry, so the entry uses them.
                    config.params.streamId = message.streamId;
                    if (mVideoController != null) {
                        mVideoController.initVideoConfig(message.videoConfig);
                    }

                    // The entry runs 100 ms later on the main thread as non-manual and forced.
                    // Audio and preview therefore skip the push-permission checks, and because
                    // isConnected is now true, realStartLocalAudio sets the anchor role.
                    MainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterRoom(false, true);
                        }
                    }, 100L);
                    // The heartbeat restarts with the message's interval only when reportHeartBeat
                    // is 1.
                    if (message.reportHeartBeat == 1) {
                        HeartBeatManager.getInstance().init(userId, mCoreParams.roomId);
                        HeartBeatManager.getInstance().startHeartBeat(message.reportHeartBeatTime);
                    }
                } else if (message.startOrEnd == 0) {
                    // Ending: the flags are recomputed from permissions as in startLive, and the
                    // connection mark is cleared. stopConnectMic exits the room, which leads
                    // onExitRoom to restart CDN playback in CDN mode; in TRTC mode the user
                    // re-enters as a manual entry instead.
                    if (roomConfig == null || roomConfig.anchorInfo == null) return;
                    if (!TextUtils.equals(userId, roomConfig.getAnchorId())) {//结束连麦
                        CloudConfig config = VideoManager.getInstance().findCloudConfig(roomId);
                        boolean enableAudio = false;
                        boolean enableVideo = false;
                        UserPermission userPermission = UserPermissionManager.getInstance().userPermission;
                        if (userPermission != null) {
                            enableAudio = userPermission.hasPushVoicePermission() || config.micConfig.isConnected;
                            enableVideo = userPermission.hasPushVideoPermission() || userPermission.hasVideoMicrophonePermission();
                        }
                        config.audioConfig.enableAudio = enableAudio;
                        config.videoConfig.enableVideo = enableVideo;
                        config.micConfig.isConnected = false;
                        stopConnectMic();
                        if (isTRTC()) {
                            enterRoom(true);
                        }
                        // The heartbeat is stopped only when reportHeartBeat is 0; otherwise the
                        // one started for the mic connection keeps running.
                        if (message.reportHeartBeat == 0) {
                            HeartBeatManager.getInstance().stopHeartBeat();
                        }
                    }
                }
            }
        }

        /**
         * 操作视频
         *
         * @param receive
         * @param content
         * @param message
         */
        @Override
        public void onMsgOperateVideo(ReceiveMessage receive, Message.ControlContent content, OperateVideo message) {
            // switchType 1 and 2 first stop the remote view of every listed user. For this user's
            // own camera, 1 and 3 apply only when the user is listed, while 2 and 4 apply to
            // everyone. Example: type 2 listing a and b, received by c, stops the views of a and b
            // and also c's own preview.
            super.onMsgOperateVideo(receive, content, message);

            if (message == null || message.userIds == null) return;
            CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mCoreParams.roomId);
            if (message.switchType == 1 || message.switchType == 2) {
                for (String userId : message.userIds) {
                    VideoManager.getInstance().stopRemoteView(userId);
                }
            }
            if (message.switchType == 1 //禁止（连麦）摄像头
                    && message.userIds.contains(mCoreParams.userId)) {
                config.videoConfig.enableVideo = false;
                stopLocalPreview();
            } else if (message.switchType == 2) {//禁止所有人摄像头
                config.videoConfig.enableVideo = false;
                stopLocalPreview();
            } else if (message.switchType == 3 //启用单独摄像头
                    && message.userIds.contains(mCoreParams.userId)) {
                config.videoConfig.enableVideo = true;
                // Forced, so the camera starts even without push-video permission, as long as
                // permission has loaded and a view exists.
                startLocalPreview(true);
            } else if (message.switchType == 4) {//启用全部摄像头
                config.videoConfig.enableVideo = true;
                startLocalPreview(true);
            }
        }

        /**
         * 操作麦克风、打开、关闭
         */
        @Override
        public void onMsgOperateAudio(ReceiveMessage receive, Message.ControlContent content, OperateAudio message) {
            // Unlike video, switchType 2 here also needs this user to be listed, and only 4
            // applies to everyone. Remote audio is not touched; only the local mute and the
            // enableAudio flag change.
            super.onMsgOperateAudio(receive, content, message);
            if (message == null || message.userIds == null) return;
            LogUtil.i(TAG, "onMsgOperateAudio() switchType: " + message.switchType);
            CloudConfig config = VideoManager.getInstance().findCloudConfig("" + mCoreParams.roomId);
            if (message.switchType == 1 //禁止（连麦）麦克风
                    && message.userIds.contains(mCoreParams.userId)) {
                config.audioConfig.enableAudio = false;
                VideoManager.getInstance().muteLocalAudio(true);
            } else if (message.switchType == 2
                    && message.userIds.contains(mCoreParams.userId)) {//禁止所有人麦克风
                config.audioConfig.enableAudio = false;
                VideoManager.getInstance().muteLocalAudio(true);
            } else if (message.switchType == 3 //启用单独麦克风
                    && message.userIds.contains(mCoreParams.userId)) {
                config.audioConfig.enableAudio = true;
                VideoManager.getInstance().muteLocalAudio(false);
            } else if (message.switchType == 4) {//启用全部麦克风
                config.audioConfig.enableAudio = true;
                VideoManager.getInstance().muteLocalAudio(false);
            }
        }

        @Override
        public void onMsgUserOffLine(ReceiveMessage receive, Message.ControlContent content) {
            // When the sender is the anchor, CDN playback is cleared in CDN mode, and any RTC
            // session is left through stopConnectMic, whose exit can restart CDN via onExitRoom
            // unless isStoped is set.
            super.onMsgUserOffLine(receive, content);
            if (roomConfig == null || roomConfig.anchorInfo == null) return;
            String anchorId = roomConfig.getAnchorId();
            //主播掉线
            if (TextUtils.equals(receive.fromUserId, anchorId)) {
                if (isCDNPlayer()) {
                    stopCdnPlayer(true);
                }
                stopConnectMic();
            }
        }

        /**
         * 主播结束直播推送
         *
         * @param receive
         * @param content
         * @param message
         */
        @Override
        public void onMsgStopLive(ReceiveMessage receive,
                                  Message.ControlContent content, LiveStopInfo message) {
            super.onMsgStopLive(receive, content, message);
            // isStoped is set before stopConnectMic, so the resulting room exit does not restart
            // CDN playback.
            isStoped = true;
            //主播结束直播了 观众端
            if (roomConfig != null && isCDNPlayer()) {
                stopCdnPlayer(true);
            }
            stopConnectMic();
        }

        @Override
        public void onMsgLeaveForWhile(ReceiveMessage receive,
                                       Message.ControlContent content, LeaveForWhile message) {
            super.onMsgLeaveForWhile(receive, content, message);
            // roomConfig and anchorInfo are null-checked here, like the other handlers.
            if (roomConfig == null || roomConfig.anchorInfo == null) return;
            // Only the anchor's leave message stops CDN playback, and only in CDN mode; RTC
            // sessions are left running.
            String anchorId = roomConfig.getAnchorId();
            //主播暂离，停止cdn播放
            if (TextUtils.equals(receive.fromUserId, anchorId) && isCDNPlayer()) {
                stopCdnPlayer(true);
            }
        }

        @Override
        public void onMsgSwitchCDN(ReceiveMessage receive,
                                   Message.ControlContent content, SwitchVideoCdnMap message) {
            super.onMsgSwitchCDN(receive, content, message);
            // Restarts the live player on the new flv URL. Without a room config and anchor the
            // message is ignored, and since isCDNPlayer is not checked, it applies in TRTC mode
            // too.
            if (roomConfig == null || roomConfig.anchorInfo == null) return;
            String anchorId = roomConfig.getAnchorId();
            if (message != null && message.cdnMap != null) {
                startCdnPlayer(anchorId, message.cdnMap.flv);
            }
        }

        @Override
        public void onMsgSwitchVideo(ReceiveMessage receive,
                                     Message.ControlContent content, SwitchVideoCdnMap message) {
            super.onMsgSwitchVideo(receive, content, message);
            // Switches to replay: leaves the RTC room, clears the CDN stream, then plays the
            // message's flv URL through the replay player, which needs roomConfig and anchorInfo.
            if (message != null && message.cdnMap != null) {
                stopConnectMic();
                stopCdnPlayer(true);
                startVodPlay(message.cdnMap.flv);
            }
        }
    };

    /**
     * 检查参数
     */
    private void checkCoreParams() {
        // A null params object or a negative userRole both throw NullPointerException; userRole 0
        // is accepted.
        if (mCoreParams == null) {
            throw new NullPointerException("the coreparams is null");
        }
        if (mCoreParams.userRole < 0) {
            throw new NullPointerException("the coreparams userRole is null");
        }
    }

    /**
     * Returns null for a room with no registered listeners, which every caller checks.
     */
    private List<OnLiveNodeListener> getNodeListeners(String roomId) {
        return mNodeListeners.get(roomId);
    }

    private ICloudView getCloudView() {
        return mCloudView;
    }

    /**
     * Falls back to "" when params are null, so the map keys and manager registrations then use an
     * empty room id.
     */
    private String getRoomId() {
        if (mCoreParams != null) {
            return mCoreParams.roomId + "";
        }
        return "";
    }

}
