/*
 * Runs one live video room session for its view. It registers itself and several callbacks on the
 * shared VideoRoomManager, forwards room events to the view, and keeps two shared maps: the room
 * roster and per-user audio, video, network, volume and in-room state. init must run first: it
 * reads the user and room ids from the intent, registers all listeners and starts the manager.
 * requestEnterRoom later asks for the room config, and remembers its arguments so
 * offlineCurrentUser can repeat it. Screen sharing goes through the platform MediaProjection
 * consent flow into ShareScreenManager, whose frames are fed back to the manager as custom video
 * capture. Callbacks that reach the view return early once the view is gone.
 */
package com.ke.base.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.helper.LiveServiceInterfaceHelper;
import com.ke.base.presenter.ILiveVideoPresenter;
import com.ke.base.view.IVideoView;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.ke.live.video.core.StartLiveListener;
import com.ke.live.video.core.TokenOutDateListener;
import com.ke.live.video.core.VideoRoomInitLstener;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.VideoRoomManagerListener;
import com.ke.live.video.core.config.VideoRoomManagerConfig;
import com.ke.live.video.core.entity.LiveInfo;
import com.ke.live.video.core.entity.QueryRecordUserListBody;
import com.ke.live.video.core.entity.ScreenRecordUserList;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.live.video.sharescreen.ShareScreenManager;
import com.ke.negotiate.entity.ExtInfo;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.utils.LiveTimer;
import com.ke.trade.entity.TradeUserState;
import com.ke.trade.videolayout.FloatTRTCVideoLayoutManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import retrofit2.Response;

/**
 * V is the view that receives results and A is the activity hosting it. Implementing
 * VideoRoomManagerListener is what lets the SDK room callbacks further down land on this presenter
 * once it is registered in initVideoRoomManager.
 */
public class LiveVideoPresenterImpl<V extends IVideoView, A extends BaseLiveActivity>
    extends BasePresenterImpl<V, A> implements ILiveVideoPresenter, VideoRoomManagerListener {
    private static final String TAG = "LiveVideoRoomPresenter";

    /**
     * First taken from the intent's "userId" extra in init, then replaced by the server's id in
     * onFetchLiveInfoSuccess. It is the key of the local user's entry in mAliveUserStates and the
     * id sent with stop, share and dismiss calls.
     */
    private String mCurrentUserId;

    /**
     * Per-user media state keyed by user id. Almost every SDK callback creates an entry for an id
     * it has not seen, so this map can hold users that are absent from mAliveUsers.
     */
    private ConcurrentHashMap<String, TradeUserState> mAliveUserStates = new ConcurrentHashMap<>();
    /**
     * Room roster keyed by user id. A skip-list map iterates in ascending id order, so every walk
     * over it, and every copy handed to the view, sees users in that order. onRoomUsersChanged
     * replaces it wholesale and onUserVideoAvailable adds to it.
     */
    private ConcurrentSkipListMap<String, RoomUser> mAliveUsers = new ConcurrentSkipListMap<>();
    /**
     * Only assigned on API 21 and above. The share-screen paths that use it are reached only
     * behind the same version check, or after its consent intent has returned.
     */
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Camera enable state captured when sharing starts, so onShareScreenStop can restore the
     * camera's mute state afterwards.
     */
    boolean isCurrentVideoEnable = false;
    /**
     * Time in ms of the last volume dispatch. onUserVoiceVolume uses it to pass on at most one
     * report per 500 ms.
     */
    private long mLastCallTime;
    /**
     * Bound to the main looper, so runOnMainThread can tell whether the caller is already on the
     * UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaProjection mediaProjection;
    /**
     * Permission and extras from the last requestEnterRoom, replayed by offlineCurrentUser after
     * the user has been taken offline.
     */
    private int mPermission;
    private HashMap<String, Object> mExtendMap;
    private String mSpecifiedUserId; //本地指定用来显示在主屏上的用户
    /**
     * Set to the current time only when a non-empty specified user is stored.
     */
    private long mLastSpecifiedUserTime; //上一次操作指定用户时间

    /**
     * Request code for the screen-capture consent activity. The host activity must pass a result
     * carrying this code to startShareScreenWithPermissionResult.
     */
    public static final int REQUEST_MEDIA_PROJECTION_CODE = 1;
    protected VideoRoomManager.CloudVideoViewListener mCloudVideoViewListener;

    public LiveVideoPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        mCurrentUserId = intent.getStringExtra("userId");
        // The room id is read before initVideoRoomManager, because the manager's init is called
        // there with both mCurrentUserId and mRoomId.
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, "roomId");
        initVideoRoomManager();
        // Each tick's time string goes to the view. The timer is started in onEnterRoom and
        // stopped in onExitRoom and onDestroy.
        LiveTimer.getInstance().init(new LiveTimer.TickListener() {
            @Override
            public void onTick(String tickTime) {
                IVideoView iVideoView = getView();
                if (iVideoView == null) {
                    return;
                }
                iVideoView.onLiveTickTime(tickTime);
            }
        });
        // MediaProjectionManager exists only from Lollipop (API 21), so the manager is left null
        // on older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager =
                (MediaProjectionManager)getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    @Override
    public void onFetchLiveInfoSuccess(LiveRoomInfo liveRoomInfo) {
        super.onFetchLiveInfoSuccess(liveRoomInfo);
        if (liveRoomInfo == null || liveRoomInfo.userInfo == null) {
            return;
        }
        mUserId = liveRoomInfo.userInfo.userId;
        mCurrentUserId = mUserId;
        LiveServiceInterfaceHelper.init(mRoomId, mUserId);
        if (mAliveUserStates.containsKey(mCurrentUserId)) {
            return;
        }
        // A freshly seeded local user starts with audio and video both on, and the global video
        // and audio config are set to match.
        TradeUserState aliveState = new TradeUserState(mUserId);
        aliveState.isAudioAvaliable = true;
        aliveState.isVideoAvaliable = true;
        mAliveUserStates.put(mUserId, aliveState);
        VideoRoomManagerConfig.getInstance().getVideoConfig().setEnableVideo(true);
        VideoRoomManagerConfig.getInstance().getAudioConfig().setEnableAudio(true);
    }


    private void initVideoRoomManager() {
        // The listeners are registered before init is called at the end of this method, so the
        // init outcome callbacks below have a receiver.
        VideoRoomManager.getInstance().registerTokenOutDateListener(new TokenOutDateListener() {
            @Override
            public void onTokenOutDate() {
                IVideoView iVideoView = getView();
                if (iVideoView == null) {
                    return;
                }
                iVideoView.onTokenOutDate();
            }
        });
        VideoRoomManager.getInstance()
            .registerVideRoomInitListener(new VideoRoomInitLstener() {
                @Override
                public void onInitFailed(int errorCode, String message, Throwable throwable) {
                    IVideoView iVideoView = getView();
                    A act = getActivity();
                    if (iVideoView == null) {
                        return;
                    }
                    act.closeLoading();
                    // Error -20053 is handed to the view to handle. Every other failure code only
                    // shows a toast asking the user to re-enter the room.
                    if (errorCode == -20053) {
                        iVideoView.onFetchConfigFailed(errorCode, message, throwable);
                    } else {
                        ToastWrapperUtil.toast(getActivity(), "初始化配置失败，请重新进入直播间");
                    }
                }

                @Override
                public void onInitError(Throwable throwable) {
                    ToastWrapperUtil.toast(getActivity(), "初始化配置错误，请重新进入直播间");
                }

                @Override
                public void onInitSuccess(VideoRoomConfigBean videoRoomConfigBean) {
                    IVideoView iVideoView = getView();
                    if (iVideoView == null) {
                        return;
                    }
                    // Seeds ShareScreenManager from the fetched config. A shareStatus of 1 marks
                    // that user as sharing, and any other value marks them as not sharing.
                    if (videoRoomConfigBean != null && videoRoomConfigBean.shareScreenInfo != null) {
                        ShareScreenManager.getInstance().setSharingUserId(videoRoomConfigBean.shareScreenInfo.shareUserId,
                            videoRoomConfigBean.shareScreenInfo.shareStatus == 1);
                    }
                    iVideoView.onFetchConfigSuccess(videoRoomConfigBean);
                }
            });
        VideoRoomManager.getInstance().registerCloudVideViewListener(
            new VideoRoomManager.CloudVideoViewListener() {
                // Supplies the surface for a local preview. It reuses the layout entity for this
                // user and stream type in the main page layout, or allocates one. It returns null
                // when the view is gone or the entity has no layout, and in that case no view is
                // offered.
                @Override
                public TXCloudVideoView getCloudVideoViewForLocalPreview(String userId, int streamType) {
                    IVideoView iVideoView = getView();
                    if (iVideoView == null) {
                        return null;
                    }
                    FloatTRTCVideoLayoutManager.TRTCLayoutEntity entity = iVideoView.getMainPageVideoLayoutManager().findEntity(userId, streamType);
                    if (entity == null) {
                        entity = iVideoView.getMainPageVideoLayoutManager().allocTRTCEntity(userId, streamType);
                    }
                    if (entity.layout == null) {
                        return null;
                    }
                    return entity.layout.getVideoView();
                }
            });
        VideoRoomManager.getInstance().registerVideoRoomManagerListener(this);
        VideoRoomManager.getInstance()
            .init(getActivity().getApplicationContext(), mCurrentUserId, mRoomId);
    }

    @Override
    public void requestEnterRoom(int permission, HashMap<String, Object> extendMap) {
        if (extendMap.containsKey("label")) {
            extendMap.remove("label");
        }
        mPermission = permission;
        mExtendMap = extendMap;
        VideoRoomManager.getInstance().requestEnterRoomConfig(mUserId, mRoomId, permission, extendMap);
    }

    @Override
    public void queryScreenVideoEnc() {
        VideoRoomManager.getInstance().queryScreenVideoEnc(mRoomId);
    }

    @Override
    public void onDestroy() {
        // Stops the live timer first, then tears down the shared room manager.
        LiveTimer.getInstance().stopTimer();
        VideoRoomManager.getInstance().onDestroy();
    }

    @Override
    public void exitRoom() {
        VideoRoomManager.getInstance().exitRoom();
    }

    @Override
    public void setStartLiveListener() {
        VideoRoomManager.getInstance().setStartLiveListener(new StartLiveListener() {
            @Override
            public void onBeforeStartLive(int i) {

            }

            @Override
            public void onStartLiveFailed(long code, String error) {
                A activity = getActivity();
                if (activity != null) {
                    ToastWrapperUtil.toast(activity, "开启会议失败: " + error);
                }
            }

            @Override
            public void onStartLiveError(String error) {
                A activity = getActivity();
                if (activity != null) {
                    ToastWrapperUtil.toast(activity, "开启会议失败: " + error);
                }
            }

            @Override
            public void onStartLiveBeforeEnterRoom(LiveInfo liveInfo) {

            }
        });
    }

    @Override
    public void startLive() {

    }

    @Override
    public void stopLive() {
        // Leaves the TRTC room first and only then asks the manager to stop the live session for
        // this user and room.
        VideoRoomManager.getInstance().exitRoom();
        VideoRoomManager.getInstance().stopLive(mCurrentUserId, mRoomId);
    }

    @Override
    public void switchCamera() {
        VideoRoomManager.getInstance().switchCamera();
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (mute) {
            VideoRoomManager.getInstance().stopLocalPreview();
        } else {
            VideoRoomManager.getInstance().startLocalPreview();
        }
        TradeUserState state = mAliveUserStates.get(mCurrentUserId);
        if (state == null) {
            state = new TradeUserState(mCurrentUserId);
            mAliveUserStates.put(mCurrentUserId, state);
        }
        state.isVideoAvaliable = !mute;
        VideoRoomManager.getInstance().muteLocalVideo(mute);
    }

    @Override
    public void startLocalAudio() {
        VideoRoomManager.getInstance().startLocalAudio();
    }

    @Override
    public void setAudioEnable(boolean enable) {
        TradeUserState state = mAliveUserStates.get(mCurrentUserId);
        if (state == null) {
            state = new TradeUserState(mCurrentUserId);
            mAliveUserStates.put(mCurrentUserId, state);
        }
        state.isAudioAvaliable = enable;
        VideoRoomManagerConfig.getInstance().getAudioConfig().setEnableAudio(enable);
        if (enable) {
            VideoRoomManager.getInstance().startLocalAudio();
        }
        VideoRoomManager.getInstance().muteLocalAudio(!enable);
    }

    @Override
    public void setAudioRoute(boolean enable) {
        // Re-applies the current audio enable state, which restarts local audio when it is on,
        // before switching the route. true selects the speaker and false the earpiece.
        setAudioEnable(VideoRoomManagerConfig.getInstance().getAudioConfig().isEnableAudio());
        VideoRoomManager.getInstance().setAudioRoute(enable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }


    @Override
    public void onRoomUsersChanged(List<RoomUser> users) {
        mSpecifiedUserId = "";
        mAliveUsers.clear();
        for (RoomUser user : users) {
            mAliveUsers.put(user.userId, user);
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, true, true);
    }

    @Override
    public void setSpecifyUserId(String specifiedUserId) {
        // An empty id clears the choice without touching mLastSpecifiedUserTime. Either way the
        // view is sent a fresh user list split.
        mSpecifiedUserId = specifiedUserId;
        if (!TextUtils.isEmpty(mSpecifiedUserId)) {
            mLastSpecifiedUserTime = System.currentTimeMillis();
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, true, false);
    }

    @Override
    public boolean isLocalVideoEnable() {
        return VideoRoomManagerConfig.getInstance().getVideoConfig().isEnableVideo();
    }

    @Override
    public void requestShareScreen() {
        // Sharing is refused only when this user is not the sharer and someone else is, and the
        // view is told so. If this user is already sharing, or nobody is, consent is requested on
        // API 21 and above; below that nothing happens.
        if (!ShareScreenManager.getInstance().getUserIdSharingStatus(mCurrentUserId)) {
            if (ShareScreenManager.getInstance().hasUserSharing()) {
                IVideoView iVideoView = getView();
                if (iVideoView != null) {
                    iVideoView.onOtherUserSharingScreen();
                }
                return;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            requestShareScreenPermission();
        }
    }

    //5.0 以上才调用
    private void requestShareScreenPermission() {
        // The system screen-capture consent dialog is started for a result. Its answer comes back
        // through the activity with REQUEST_MEDIA_PROJECTION_CODE.
        Intent permissionIntent = mMediaProjectionManager.createScreenCaptureIntent();


        A activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(permissionIntent, REQUEST_MEDIA_PROJECTION_CODE);
        }
    }

    @Override
    public void startShareScreenWithPermissionResult(int resultCode, Intent data) {
        //获取授权成功后，启动录屏服务
        mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        ShareScreenManager.getInstance().init(getActivity(), mediaProjection);
        ShareScreenManager.getInstance().setShareScreenOperationListener(new ShareScreenManager.ShareScreenListener() {
            @Override
            public void onShareScreenStart() {
                // Remembers whether the camera was enabled, then stops the camera preview. Video
                // is unmuted and custom capture is switched on, so the shared screen frames become
                // the outgoing video.
                isCurrentVideoEnable = VideoRoomManagerConfig.getInstance().getVideoConfig().isEnableVideo();
                //停止原有摄像头预览
                VideoRoomManager.getInstance().stopLocalPreview();
                //取消本地视频静音
                VideoRoomManager.getInstance().muteLocalVideo(false);
                //开启自定义捕获功能，采集共享屏幕的视频帧
                VideoRoomManager.getInstance().enableCustomVideoCapture(true);
                IVideoView iVideoView = getView();
                if (iVideoView != null) {
                    iVideoView.onStartShareScreenSuccess();
                }
            }

            @Override
            public void onSendScreenData(TRTCCloudDef.TRTCVideoFrame videoFrame) {
                // Each captured screen frame is pushed to the room as custom video data.
                VideoRoomManager.getInstance().sendCustomVideoData(videoFrame);
            }

            @Override
            public void onShareScreenStop() {
                // Reverses the start steps: custom capture off, camera preview back on, and mute
                // restored from the saved flag. For example, a camera that was disabled when
                // sharing started gives isCurrentVideoEnable false, so video is muted again here.
                VideoRoomManager.getInstance().enableCustomVideoCapture(false);
                VideoRoomManager.getInstance().startLocalPreview();
                VideoRoomManager.getInstance().muteLocalVideo(!isCurrentVideoEnable);
            }

            @Override
            public void onShareScreenStartFailed() {

            }
        });

        // Started only after the listener above is set, so the start callback has a receiver.
        ShareScreenManager.getInstance().startShareScreen(mRoomId, mCurrentUserId);
    }

    @Override
    public void stopShareScreen() {
        ShareScreenManager.getInstance().stopShareScreen(mRoomId, mCurrentUserId);
    }

    @Override
    public void setShareScreenStatus(String userId, ShareScreenStatus shareScreenStatus) {
        // A null status is treated as this user not sharing.
        if (shareScreenStatus != null) {
            ShareScreenManager.getInstance().setSharingUserId(userId, shareScreenStatus.isSharing());
        } else {
            ShareScreenManager.getInstance().setSharingUserId(userId, false);
        }
    }

    @Override
    public void offlineCurrentUser() {
        // Shows loading and asks the server to take this user offline. On a correct response it
        // waits 2000 ms and then re-sends the stored enter-room request, leaving the loading
        // indicator for that flow. On failure it closes the loading indicator.
        final A act = getActivity();
        IVideoView iVideoView = getView();
        if (iVideoView == null || act == null) {
            return;
        }
        act.showLoading();
        LiveServiceGenerator.createService(LiveVideoAPI.class).offlineUser(mRoomId, mUserId)
            .enqueue(new LiveCallbackAdapter<Result<VideoRoomConfigBean>>(getActivity()) {
                @Override
                public void onResponse(Result<VideoRoomConfigBean> liveResult, Response<?> response,
                    Throwable throwable) {
                    super.onResponse(liveResult, response, throwable);

                    if (dataCorrect) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e(TAG, "requestEnterRoom affter 2s");
                                requestEnterRoom(mPermission, mExtendMap);
                            }
                        }, 2000);
                    } else {
                        act.closeLoading();
                    }
                }
            });
    }

    @Override
    public void queryScreenRecordUserList() {
        final A act = getActivity();
        final IVideoView iVideoView = getView();
        if (iVideoView == null || act == null) {
            return;
        }
        act.showLoading();
        QueryRecordUserListBody queryRecordUserListBody = new QueryRecordUserListBody();
        // The request body carries the room id as a string.
        queryRecordUserListBody.roomId = String.valueOf(mRoomId);

        LiveServiceGenerator.createService(LiveVideoAPI.class).queryScreenRecordUserList(queryRecordUserListBody)
            .enqueue(new LiveCallbackAdapter<Result<ScreenRecordUserList>>(getActivity()) {
                @Override
                public void onResponse(Result<ScreenRecordUserList> result, Response<?> response,
                    Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // Loading is closed on every response. The view gets the list only when the
                    // response is correct and carries data.
                    act.closeLoading();
                    if (dataCorrect && result != null && result.data != null) {
                        ScreenRecordUserList userList = result.data;
                        iVideoView.onGetScreenRecordUserList(userList);
                        LogUtil.e(TAG, "queryScreenRecordUserList succeed = " + userList.userIds.size());
                    }
                }
            });
    }

    @Override
    public void startScreenCapture(final View view) {
        // Screen capture start and stop are routed to the main thread. runOnMainThread runs them
        // inline when the caller is already on it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VideoRoomManager.getInstance().startScreenCapture(view);
            }
        });
    }

    @Override
    public void stopScreenCapture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VideoRoomManager.getInstance().stopScreenCapture();
            }
        });
    }

    @Override
    public void stopCameraPreview() {
        // Unlike startCameraPreview, this runs on the caller's thread.
        VideoRoomManager.getInstance().stopLocalPreview();
    }

    @Override
    public void startCameraPreview() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VideoRoomManager.getInstance().startLocalPreview();
            }
        });
    }

    @Override
    public boolean hasUserSharing() {
        return ShareScreenManager.getInstance().hasUserSharing();
    }

    @Override
    public Boolean getUserIdSharingStatus(String userId) {
        return ShareScreenManager.getInstance().getUserIdSharingStatus(userId);
    }

    @Override
    public void dismissRoom() {
        final A act = getActivity();
        final IVideoView iVideoView = getView();
        if (iVideoView == null || act == null) {
            return;
        }

        LiveServiceGenerator.createService(LiveVideoAPI.class).dismissRoom(mRoomId, mCurrentUserId)
            .enqueue(new LiveCallbackAdapter<Result>(act) {
                @Override
                public void onResponse(Result result, Response<?> response,
                    Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    if (!dataCorrect) {
                        if (result != null) {
                            ToastWrapperUtil.toast(act, result.error);
                        }
                        iVideoView.onDismissFailed();
                        return;
                    } else {
                        if (result == null) {
                            iVideoView.onDismissFailed();
                        } else {
                            iVideoView.onDismissSuccessed();
                        }
                    }
                }
            });
    }

    /**
     * With userListChange set, the roster is split into a first page holding only the current user
     * and a second page holding everyone else, and sent through onUserChange. Otherwise the whole
     * roster and the state map go to onUserStateChange with the video flag. Example: roster {a, b,
     * c} with current user b gives first {b} and second {a, c}. A current user missing from the
     * roster gives an empty first page and all users on the second.
     */
    private void dispatchUserStateChange(ConcurrentSkipListMap<String, RoomUser> aliveUsers,
        ConcurrentHashMap<String, TradeUserState> aliveUserState, boolean userListChange,
        boolean videoStateChange) {
        IVideoView iVideoView = getView();
        if (iVideoView == null || aliveUsers == null) {
            return;
        }
        if (userListChange) {
            ConcurrentHashMap<String, RoomUser> firstPageAliveUsers = getCurrentAliveUsers(mCurrentUserId, aliveUsers);
            ConcurrentHashMap<String, RoomUser> secondPageAliveUsers = getSecondPageAliveUsers(aliveUsers, firstPageAliveUsers);
            iVideoView.onUserChange(firstPageAliveUsers, secondPageAliveUsers, aliveUserState);
        } else {
            iVideoView.onUserStateChange(aliveUsers, aliveUserState, videoStateChange);
        }
    }

    /**
     * 获取当前登录用户
     */
    private ConcurrentHashMap<String, RoomUser> getCurrentAliveUsers(String currentLoginId, ConcurrentSkipListMap<String, RoomUser> aliveUsers) {
        // Holds at most one entry, the current user, and only when that user is in the roster.
        ConcurrentHashMap<String, RoomUser> currentUser = new ConcurrentHashMap<>();
        RoomUser user = aliveUsers.get(currentLoginId);
        if (user != null) {
            currentUser.put(user.userId, user);
        }
        return currentUser;
    }

    private ConcurrentHashMap<String, RoomUser> getSecondPageAliveUsers(ConcurrentSkipListMap<String, RoomUser> aliveUsers, ConcurrentHashMap<String, RoomUser> firstPageAliveUsers) {
        // Every roster user whose id is not on the first page, copied in roster (ascending id)
        // order.
        ConcurrentHashMap<String, RoomUser> secondPageAliveUsers = new ConcurrentHashMap<>();
        for (Map.Entry<String, RoomUser> user : aliveUsers.entrySet()) {
            if (firstPageAliveUsers.get(user.getKey()) == null) {
                secondPageAliveUsers.put(user.getKey(), user.getValue());
            }
        }
        return secondPageAliveUsers;
    }

    private ConcurrentHashMap<String, RoomUser> getFirstPageAliveUsers(
            String specifiedUserId, String currentLoginId, ConcurrentSkipListMap<String, RoomUser> aliveUsers) {
        ConcurrentHashMap<String, RoomUser> firstPageAliveUsers = new ConcurrentHashMap<>();

        RoomUser specified = aliveUsers.get(specifiedUserId);
        if (specified != null) {
            firstPageAliveUsers.put(specified.userId, specified);

            return firstPageAliveUsers;
        }
        //分享屏幕用户获取
        if (ShareScreenManager.getInstance().getmLastSharingTime() > mLastSpecifiedUserTime) {
            //有人共享屏幕，第一位为屏幕分享用户
            RoomUser user = aliveUsers.get(ShareScreenManager.getInstance().getSharingUserId());
            if (user != null) {
                firstPageAliveUsers.put(user.userId, user);
            }
            //获取登录用户作为第二位
            if (firstPageAliveUsers.size() < 2 && !TextUtils.isEmpty(currentLoginId)) {
                user = aliveUsers.get(currentLoginId);
                if (user != null) {
                    firstPageAliveUsers.put(user.userId, user);
                }
            }
        } else {
            //可能有人共享屏幕
            //有摄像头开启的放在一排，可以同时看到共享者和非共享者
            if (!TextUtils.isEmpty(currentLoginId)) {
                RoomUser user = aliveUsers.get(currentLoginId);
                if (user != null) {
                    firstPageAliveUsers.put(user.userId, user);
                }
            }
            if (firstPageAliveUsers.size() < 2) {
                RoomUser user = aliveUsers.get(ShareScreenManager.getInstance().getSharingUserId());
                if (user != null) {
                    firstPageAliveUsers.put(user.userId, user);
                }
            }
        }
        if (firstPageAliveUsers.size() < 2) { //默认规则
            RoomUser user = findDefaultRoomUser();
            if (user != null) {
                firstPageAliveUsers.put(user.userId, user);
            }
        }

        return firstPageAliveUsers;
    }

    /**
     * 在除当前用户外的在线用户中，依次优先返回经纪人、客户、房东，都没有则返回第一个
     */
    private RoomUser findDefaultRoomUser() {
        RoomUser user = null;
        for (Map.Entry<String, RoomUser> curUser : mAliveUsers.entrySet()) {
            if (TextUtils.equals(curUser.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(curUser.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "broker".equals(extInfo.userType)) {
                return curUser.getValue(); //如果有经纪人，则返回
            }
        }
        for (Map.Entry<String, RoomUser> curUser : mAliveUsers.entrySet()) {
            if (TextUtils.equals(curUser.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(curUser.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "customer".equals(extInfo.userType)) {
                return curUser.getValue(); //如果有客户，则返回
            }
        }
        for (Map.Entry<String, RoomUser> curUser : mAliveUsers.entrySet()) {
            if (TextUtils.equals(curUser.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(curUser.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "owner".equals(extInfo.userType)) {
                return curUser.getValue(); //如果有房东则返回
            }
        }
        for (Map.Entry<String, RoomUser> curUser : mAliveUsers.entrySet()) {
            //直接取第一个
            if (TextUtils.equals(curUser.getKey(), mCurrentUserId)) {
                continue;
            }
            return curUser.getValue();
        }

        return user;
    }

    @Override
    public void onEnterRoom(long l) {
        IVideoView videoView = getView();
        if (videoView == null) {
            return;
        }

        if (l > 0) {
            //开启直播计时
            LiveTimer.getInstance().startTimer();
        }

        videoView.onEnterRoom(l);
    }

    @Override
    public void onExitRoom(int i) {
        LogUtil.i(TAG, "onExitRoom: reason = " + i);
        //屏幕分享停止
        ShareScreenManager.getInstance().stopShareScreen(mRoomId, mCurrentUserId);

        IVideoView videoView = getView();
        if (videoView == null) {
            return;
        }

        videoView.onExitRoom(i);

        //停止计时
        LiveTimer.getInstance().stopTimer();
    }

    @Override
    public void onError(int errorCode, String msg, Bundle bundle) {
        LogUtil.i(TAG, "onError: errCode = " + errorCode + " errMsg = " + msg);
        // The error is uploaded with the room id, user id and bundle before the view check, so it
        // is reported even without a view.
        CustomerErrorUtil.simpleUpload("onError", errorCode+"",
                msg+", roomId="+mRoomId + ", userId="+mCurrentUserId + ", extraInfo="+bundle,"");
        IVideoView videoView = getView();
        if (videoView == null) {
            return;
        }

        videoView.onError(errorCode, msg, bundle);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        LogUtil.i(TAG, "onUserVideoAvailable: userId = " + userId + " available = " + available);
        IVideoView videoView = getView();
        if (videoView == null) {
            return;
        }

        // An unseen user gets a bare RoomUser added to the roster, so video from someone not yet
        // in the server list still shows up. A new state entry records only the video flag, with
        // audio false and volume 0.
        if (mAliveUsers.get(userId) == null) {
            LogUtil.d(TAG, "un userId = " + userId);
            RoomUser user = new RoomUser(userId);
            mAliveUsers.put(userId, user);
        }
        if (mAliveUserStates.get(userId) != null) {
            mAliveUserStates.get(userId).isVideoAvaliable = available;
        } else {
            mAliveUserStates.put(userId,
                new TradeUserState(userId, available, false, 1, 0));
        }

        if (mAliveUsers.size() <= 0) {
            return;
        }
        // Dispatches with userListChange false and videoStateChange true, so the view refreshes
        // per-user state instead of re-splitting pages.
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false, true);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        LogUtil.i(TAG, "onUserAudioAvailable: userId = " + userId + " available = " + available);
        IVideoView videoView = getView();
        if (videoView == null) {
            return;
        }
        // Unlike the video callback, this never adds to the roster. A new state entry records only
        // the audio flag, with video false and volume 0. Nothing is dispatched while the roster is
        // empty.
        if (mAliveUserStates.get(userId) != null) {
            mAliveUserStates.get(userId).isAudioAvaliable = available;
        } else {
            mAliveUserStates.put(userId,
                new TradeUserState(userId, false, available, 1, 0));
        }
        if (mAliveUsers.size() <= 0) {
            return;
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false, false);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        IVideoView videoView = getView();
        LogUtil.i(TAG, "onRemoteUserEnterRoom， userId=" + userId);

        // isInRoom is set to 1 on enter. onRemoteUserLeaveRoom sets it to -1. State is recorded
        // even when the view is gone.
        if (mAliveUserStates.get(userId) == null) {
            TradeUserState aliveRemoteUser = new TradeUserState(
                userId, 1, true, false);
            mAliveUserStates.put(userId, aliveRemoteUser);
        } else {
            mAliveUserStates.get(userId).isInRoom = 1;
        }

        if (videoView != null) {
            videoView.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        IVideoView videoView = getView();
        LogUtil.i(TAG, "onRemoteUserLeaveRoom, userId=" + userId);

        if (mAliveUserStates.get(userId) == null) {
            TradeUserState aliveRemoteUser = new TradeUserState(
                userId, -1, true, false);
            mAliveUserStates.put(userId, aliveRemoteUser);
        } else {
            mAliveUserStates.get(userId).isInRoom = -1;
        }

        if (videoView != null) {
            videoView.onRemoteUserLeaveRoom(userId);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos, int i) {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        // Reports closer than 500 ms to the last handled one are dropped entirely, volumes
        // included. For example, reports at 0, 300 and 600 ms: the first and third are handled and
        // the second is dropped.
        if (System.currentTimeMillis() - mLastCallTime < 500) {
            return;
        }
        mLastCallTime = System.currentTimeMillis();
        RoomUser user = null;
        TradeUserState state = null;
        if (volumeInfos != null) {
            int value = 0;
            String maxUserId = "";
            for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : volumeInfos) {
                // Finds the loudest user with a strict greater-than, so the first of equal volumes
                // wins. If every volume is 0, maxUserId stays empty and the view is sent null user
                // and state.
                if (volumeInfo.volume > value) {
                    value = volumeInfo.volume;
                    maxUserId = volumeInfo.userId;
                }
                // Every reported user's volume is stored, and a new entry is created for an unseen
                // id with audio and video false.
                if (mAliveUserStates.get(volumeInfo.userId) != null) {
                    mAliveUserStates.get(volumeInfo.userId).volume = volumeInfo.volume;
                } else {
                    mAliveUserStates.put(volumeInfo.userId,
                        new TradeUserState(volumeInfo.userId, false, false, 1, volumeInfo.volume));
                }
            }
            if (!TextUtils.isEmpty(maxUserId)) {
                // The loudest user may be missing from the roster, so user can be null while state
                // is not.
                user = mAliveUsers.get(maxUserId);
                state = mAliveUserStates.get(maxUserId);
            }
        }
        // With an empty roster neither the state refresh nor the speaker callback is sent.
        if (mAliveUsers.size() <= 0) {
            return;
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false, false);
        iVideoView.onCurrentUserSpeaker(user, state);
    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {

    }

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
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality,
        ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        iVideoView.onNetworkQuality(trtcQuality, arrayList);
        // In TRTC's quality scale, 5 and 6 are the two worst ratings. Those mark the user's
        // network as bad and create an entry if none exists. Better ratings mark it good only for
        // users who already have an entry. trtcQuality must not be null.
        if (trtcQuality.quality >= 5) {
            if (mAliveUserStates.get(trtcQuality.userId) == null) {
                mAliveUserStates.put(trtcQuality.userId,
                    new TradeUserState(trtcQuality.userId, 1, false, false));
            } else {
                mAliveUserStates.get(trtcQuality.userId).isNetWork = false;
            }
        } else if (mAliveUserStates.get(trtcQuality.userId) != null) {
            mAliveUserStates.get(trtcQuality.userId).isNetWork = true;
        }
    }

    @Override
    public void onAudioRouteChanged(int i, int i1) {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        iVideoView.onAudioRouteChanged(i, i1);
    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {

    }

    @Override
    public void onConnectOtherRoom(String s, int i, String s1) {
        // Result 0 is a successful cross-room connection, and any other value is shown as a
        // failure.
        if (i == 0) {
            Toast.makeText(getActivity(), "跨房连麦成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "跨房连麦失败", Toast.LENGTH_LONG).show();
        }
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
    }

    @Override
    public void onDisConnectOtherRoom(int i, String s) {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
    }

    @Override
    public void onCameraDidReady() {

    }

    @Override
    public void onMicDidReady() {

    }

    @Override
    public void onScreenCaptureStarted() {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        iVideoView.onScreenCaptureStarted();
    }

    @Override
    public void onScreenCaptureStopped() {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        iVideoView.onScreenCaptureStopped();
    }

    @Override
    public void onStartScreenService() {
        final IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        LogUtil.d(TAG, "iVideoView VideoRoomManager startScreenService");
        // The view callback is forced onto the main thread, because this SDK callback may arrive
        // on another thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                iVideoView.onStartScreenService();
            }
        });

    }

    @Override
    public void onScreenCaptureFailed() {
        IVideoView iVideoView = getView();
        if (iVideoView == null) {
            return;
        }
        iVideoView.onScreenCaptureFailed();
    }

    /**
     * Runs the task inline when called on the main looper, and otherwise posts it to the main
     * handler. Because mMainHandler is set when the field is declared, the inline fallback for a
     * null handler is not reached in the shown code.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler handler = mMainHandler;
        if (handler != null) {
            if (handler.getLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } else {
            runnable.run();
        }
    }

}
