/*
 * Connects the live video room screen to the shared VideoRoomManager, ShareScreenManager and
 * LiveTimer singletons, and turns room events into calls on a weakly held view. init must run
 * first: it reads the user and room ids and device flags from the Intent, registers listeners,
 * initialises the manager and needs a live activity at that moment. Two maps hold room state:
 * mAliveUsers is replaced on each user-list event, and mAliveUserStates gets per-user audio, video
 * and volume updates from SDK callbacks. dispatchUserStateChange splits users into a first page
 * and the rest, or pushes state-only refreshes. Screen sharing goes requestShareScreen, then the
 * activity result, then startShareScreenWithPermissionResult, which switches outgoing video to
 * custom frames.
 */
package com.ke.negotiate.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.ke.live.video.core.StartLiveListener;
import com.ke.live.video.core.TokenOutDateListener;
import com.ke.live.video.core.VideoRoomInitLstener;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.VideoRoomManagerListener;
import com.ke.live.video.core.config.VideoRoomManagerConfig;
import com.ke.live.video.core.entity.LiveInfo;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.live.video.sharescreen.ShareScreenManager;
import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.negotiate.entity.ExtInfo;
import com.ke.negotiate.entity.RoomConfig;
import com.ke.live.basicshowing.entity.UserState;
import com.ke.negotiate.presenter.ILiveVideoRoomPresenter;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.utils.LiveTimer;
import com.ke.negotiate.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.negotiate.view.ILiveVideoRoomView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import retrofit2.Response;

/**
 * Acts both as the presenter the view calls into and as the VideoRoomManagerListener that receives
 * room callbacks. Callbacks check getView() for null, so events that arrive after the view is gone
 * are mostly dropped.
 */
public class LiveVideoRoomPresenterImpl implements ILiveVideoRoomPresenter, VideoRoomManagerListener {
    private static final String TAG = "LiveVideoRoomPresenter";
    /**
     * A weak reference, so this presenter does not keep a closed view alive.
     */
    private WeakReference<ILiveVideoRoomView> mView;
    private int mRoomId;
    private String mCurrentUserId;
    /**
     * Set through setSpecifyUserId. Reset to "" on every user-list change, so a chosen user stays
     * pinned only until the room's member list changes.
     */
    private String mSpecifiedUserId;

    /**
     * Keyed by userId. Entries can be created by audio, video or volume callbacks before that user
     * appears in mAliveUsers. An entry is removed only when the remote user leaves.
     */
    private ConcurrentHashMap<String, UserState> mAliveUserStates = new ConcurrentHashMap<>();
    /**
     * A sorted map, so the default-user search and the second page walk userIds in natural string
     * order, for example "a1" before "b2".
     */
    private ConcurrentSkipListMap<String, RoomUser> mAliveUsers = new ConcurrentSkipListMap<>();
    // 开始分享屏幕前本地视频是否开启
    boolean isCurrentVideoEnable = false;

    /**
     * These three flags come from Intent extras that default to true and are copied into
     * VideoRoomManagerConfig during init.
     */
    private boolean mEnableVoice;
    private boolean mEnableVideo;
    private boolean mEnableLoudSpeaker;
    // provide the roomName when enter room
    private String mRoomName;
    private RoomConfig mRoomConfig;
    // requestCode for MediaProjection
    public static final int REQUEST_MEDIA_PROJECTION_CODE = 1;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mediaProjection;
    // record at what time the mSpecifiedUserId be set
    private long mLastSpecifiedUserTime;
    // 记录最后一次音量回调处理的时间戳（毫秒）
    private long mLastCallTime;

    public LiveVideoRoomPresenterImpl(ILiveVideoRoomView view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Returns null when the presenter was built with a null reference or the view has been
     * garbage-collected. Callers must check for null.
     */
    private ILiveVideoRoomView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    private LiveRoomActivity getActivity() {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    /**
     * The user and room ids are read before initVideoRoomManager because that method passes them
     * to VideoRoomManager.init. The device flags are read after it, so they only reach the config
     * once the manager has been initialised.
     */
    @Override
    public void init(Intent intent) {
        mCurrentUserId = intent.getStringExtra("userId");
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, "roomId");
        initVideoRoomManager();
        mEnableVoice = intent.getBooleanExtra("permissioin_voice", true);
        mEnableVideo = intent.getBooleanExtra("permissioin_video", true);
        mEnableLoudSpeaker = intent.getBooleanExtra("permissioin_loudspeaker", true);
        VideoRoomManagerConfig.getInstance().getVideoConfig().setEnableVideo(mEnableVideo);
        VideoRoomManagerConfig.getInstance().getAudioConfig().setEnableAudio(mEnableVoice);
        // Loudspeaker permission chooses the speaker route; without it, audio goes to the
        // earpiece.
        VideoRoomManagerConfig.getInstance().getAudioConfig().setAudioRoute(mEnableLoudSpeaker
                ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        // If the roomConfig extra is missing or cannot be parsed, mRoomName stays null and the
        // timer shows the time alone.
        mRoomConfig = GsonUtils.getData(intent.getStringExtra("roomConfig"), RoomConfig.class);
        if (mRoomConfig != null) {
            mRoomName = mRoomConfig.roomName;
        }
        LiveTimer.getInstance().init(new LiveTimer.TickListener() {
            @Override
            public void onTick(String time) {
                ILiveVideoRoomView view = getView();
                if (view == null) {
                    return;
                }
                // With room name "Demo" and tick text T, the view gets "Demo T". With an empty
                // name it gets just T.
                view.onLiveTickTime(!TextUtils.isEmpty(mRoomName) ? (mRoomName + " " + time) : time);
            }
        });
        // The current user's own state is seeded before any SDK callback. Here the extras default
        // to false, unlike the true defaults used for the config above.
        UserState selfUserState = new UserState(mCurrentUserId);
        selfUserState.isAudioAvaliable = intent.getBooleanExtra("permissioin_voice", false);
        selfUserState.isVideoAvaliable = intent.getBooleanExtra("permissioin_video", false);
        mAliveUserStates.put(mCurrentUserId, selfUserState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Needs a non-null activity. On API levels below Lollipop the projection manager stays
            // null, and requestShareScreen never reaches it.
            mMediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    /**
     * All listeners are registered before VideoRoomManager.init is called. The token, init and
     * video-view listeners forward to the view only while it is alive.
     */
    private void initVideoRoomManager() {
        VideoRoomManager.getInstance().registerTokenOutDateListener(new TokenOutDateListener() {
            @Override
            public void onTokenOutDate() {
                ILiveVideoRoomView view = getView();
                if (view == null) {
                    return;
                }
                view.onTokenOutDate();
            }
        });
        VideoRoomManager.getInstance().registerVideRoomInitListener(new VideoRoomInitLstener() {
            @Override
            public void onInitSuccess(VideoRoomConfigBean bean) {
                ILiveVideoRoomView view = getView();
                if (view == null) {
                    return;
                }
                // 如果正在分享屏幕，则将分享屏幕的状态同步到ShareScreenManager
                if (bean != null && bean.shareScreenInfo != null) {
                    // Only shareStatus equal to 1 counts as sharing; any other value marks that
                    // user as not sharing.
                    ShareScreenManager.getInstance().setSharingUserId(bean.shareScreenInfo.shareUserId,
                            bean.shareScreenInfo.shareStatus == 1);
                }
                view.onFetchConfigSuccess(bean);
            }

            @Override
            public void onInitFailed(int code, String msg, Throwable exception) {
                // Failure and error only show a toast. onFetchConfigSuccess is not called, so the
                // view gets no room config.
                ToastWrapperUtil.toast(getActivity(), "初始化配置失败，请重新进入直播间");
            }

            @Override
            public void onInitError(Throwable throwable) {
                ToastWrapperUtil.toast(getActivity(), "初始化配置错误，请重新进入直播间");
            }
        });
        VideoRoomManager.getInstance().registerCloudVideViewListener(new VideoRoomManager.CloudVideoViewListener() {
            @Override
            public TXCloudVideoView getCloudVideoViewForLocalPreview(String userId, int streamType) {
                ILiveVideoRoomView view = getView();
                if (view == null) {
                    return null;
                }
                FloatTRTCVideoLayoutManager.TRTCLayoutEntity videoEntity = view.getMainPageVideoLayoutManager().findEntity(userId, streamType);
                if (videoEntity == null) {
                    videoEntity = view.getMainPageVideoLayoutManager().allocTRTCEntity(userId, streamType);
                }
                return videoEntity.layout.getVideoView();
            }
        });
        // Registers this object, so the VideoRoomManagerListener methods below start receiving
        // room events.
        VideoRoomManager.getInstance().registerVideoRoomManagerListener(this);
        VideoRoomManager.getInstance().init(getActivity().getApplicationContext(), mCurrentUserId, mRoomId);
    }

    @Override
    public void requestEnterRoom(int userRole, HashMap<String, Object> props) {
        // Asks the manager for the enter-room config. The result comes back through onInitSuccess,
        // registered in initVideoRoomManager.
        VideoRoomManager.getInstance().requestEnterRoomConfig(mCurrentUserId, mRoomId, userRole, props);
    }

    @Override
    public void onDestroy() {
        LiveTimer.getInstance().stopTimer();
        VideoRoomManager.getInstance().onDestroy();
        if (ShareScreenManager.getInstance().getUserIdSharingStatus(mCurrentUserId)) {
            ShareScreenManager.getInstance().stopShareScreen(mRoomId, mCurrentUserId);
        }
    }

    @Override
    public void exitRoom() {
        VideoRoomManager.getInstance().exitRoom();
    }

    /**
     * Checks the inputs in order and stops at the first failure with a toast: empty room id, empty
     * name, then a room id that is not an int. For example "12a" or "99999999999" is rejected,
     * while "1234" is accepted.
     */
    @Override
    public void startLinkMic(String roomId, String anchorName) {
        if (TextUtils.isEmpty(roomId)) {
            ToastWrapperUtil.toast(getActivity(), "请输入房间号");
            return;
        }
        if (TextUtils.isEmpty(anchorName)) {
            ToastWrapperUtil.toast(getActivity(), "请输入用户名");
            return;
        }
        try {
            // The parsed value is thrown away. The call only checks that the string parses as an
            // int, and the original string is passed on.
            Integer.valueOf(roomId);
        } catch (Exception e) {
            ToastWrapperUtil.toast(getActivity(), "请输入正确的房间号");
            return;
        }
        VideoRoomManager.getInstance().startLinkMic(roomId, anchorName);
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
    }


    @Override
    public void startLive() {
        // Only registers a StartLiveListener on the manager. The failure and error callbacks show
        // a toast when the activity is still available; the other two callbacks do nothing.
        VideoRoomManager.getInstance().setStartLiveListener(new StartLiveListener() {
            @Override
            public void onBeforeStartLive(int code) {

            }

            @Override
            public void onStartLiveFailed(long code, String msg) {
                LiveRoomActivity act = getActivity();
                if (act != null) {
                    ToastWrapperUtil.toast(act, "开启会议失败: " + msg);
                }
            }

            @Override
            public void onStartLiveError(String msg) {
                LiveRoomActivity act = getActivity();
                if (act != null) {
                    ToastWrapperUtil.toast(act, "开启会议失败: " + msg);
                }
            }

            @Override
            public void onStartLiveBeforeEnterRoom(LiveInfo liveInfo) {
            }
        });

    }

    @Override
    public void stopLive() {
        // Leaves the room before asking the manager to stop the live session for this user and
        // room.
        VideoRoomManager.getInstance().exitRoom();
        VideoRoomManager.getInstance().stopLive(mCurrentUserId, mRoomId);

    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (mute) {
            VideoRoomManager.getInstance().stopLocalPreview();
        } else {
            VideoRoomManager.getInstance().startLocalPreview();
        }
        UserState state = mAliveUserStates.get(mCurrentUserId);
        if (state == null) {
            state = new UserState(mCurrentUserId);
        }
        state.isVideoAvaliable = !mute;
        VideoRoomManager.getInstance().muteLocalVideo(mute);
    }

    @Override
    public void startLocalAudio() {
        VideoRoomManager.getInstance().startLocalAudio();
    }

    /**
     * 设置是否启用音频
     */
    @Override
    public void setAudioEnable(boolean enableAudio) {
        UserState state = mAliveUserStates.get(mCurrentUserId);
        if (state == null) {
            state = new UserState(mCurrentUserId);
        }
        state.isAudioAvaliable = enableAudio;
        if (enableAudio) {
            startLocalAudio();
        }
        VideoRoomManager.getInstance().muteLocalAudio(!enableAudio);
    }

    /**
     * 设置音频输出为扬声器或耳机
     *
     * @param enableSpeaker 是否开启扬声器
     */
    @Override
    public void setAudioRoute(boolean enableSpeaker) {
        boolean isMicEnable = VideoRoomManagerConfig.getInstance().getAudioConfig().isEnableAudio();
        setAudioEnable(true);
        // 同步音频播放设备的值到配置类里面
        VideoRoomManagerConfig.getInstance().getAudioConfig().setAudioRoute(enableSpeaker ?
                TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        // The route is written to both the config and the live manager, so later reads of the
        // config match the device.
        VideoRoomManager.getInstance().setAudioRoute(enableSpeaker ?
                TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        // 切换音频播放设备后，把麦克风设置成原来的样子
        setAudioEnable(isMicEnable);
    }


    /**
     * 接口接收用户列表变化事件
     */
    @Override
    public void onRoomUsersChanged(List<RoomUser> roomUsers) {
        mSpecifiedUserId = "";
        mAliveUsers.clear();
        for (RoomUser roomUser : roomUsers) {
            mAliveUsers.put(roomUser.userId, roomUser);
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, true);

    }

    @Override
    public void setSpecifyUserId(String specifyUserId) {
        mSpecifiedUserId = specifyUserId;
        if (!TextUtils.isEmpty(mSpecifiedUserId)) {
            mLastSpecifiedUserTime = System.currentTimeMillis();
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, true);
    }

    /**
     * 判断是否允许本地视频
     */
    @Override
    public boolean isLocalVideoEnable() {
        return VideoRoomManagerConfig.getInstance().getVideoConfig().isEnableVideo();
    }

    /**
     * 发起屏幕分享请求
     */
    @Override
    public void requestShareScreen() {
        if (!ShareScreenManager.getInstance().getUserIdSharingStatus(mCurrentUserId)
                && ShareScreenManager.getInstance().hasUserSharing()) {
            ILiveVideoRoomView view = getView();
            if (view == null) {
                return;
            }
            view.onOtherUserSharingScreen();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestShareScreenPermission();
        }
    }

    /**
     * The activity must send the result for REQUEST_MEDIA_PROJECTION_CODE back to
     * startShareScreenWithPermissionResult. If the activity is gone, no request is made.
     */
    private void requestShareScreenPermission() {
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        if (getActivity() != null) {
            getActivity().startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION_CODE);
        }
    }

    @Override
    public void startShareScreenWithPermissionResult(int resultCode, Intent data) {
        // A null projection, for example when the user declines, ends the flow without starting a
        // share. The listener is attached before startShareScreen so the start callback is not
        // missed.
        mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        ShareScreenManager.getInstance().init(getActivity(), mediaProjection);
        ShareScreenManager.getInstance().setShareScreenOperationListener(new ShareScreenManager.ShareScreenListener() {
            @Override
            public void onShareScreenStart() {
                // Saves whether camera video was enabled so onShareScreenStop can restore it.
                isCurrentVideoEnable = VideoRoomManagerConfig.getInstance().getVideoConfig().isEnableVideo();
                VideoRoomManager.getInstance().stopLocalPreview();
                // Video is unmuted while sharing so the screen frames are published even if the
                // camera had been turned off.
                VideoRoomManager.getInstance().muteLocalVideo(false);
                // 开启自定义视频采集，视频数据改为屏幕数据
                VideoRoomManager.getInstance().enableCustomVideoCapture(true);
                ILiveVideoRoomView view = getView();
                if (view == null) {
                    return;
                }
                view.onStartShareScreenSuccess();
            }

            @Override
            public void onShareScreenStartFailed() {
            }

            @Override
            public void onSendScreenData(TRTCCloudDef.TRTCVideoFrame frame) {
                // 将屏幕数据作为自定义视频数据发送
                VideoRoomManager.getInstance().sendCustomVideoData(frame);
            }

            @Override
            public void onShareScreenStop() {
                VideoRoomManager.getInstance().
                        enableCustomVideoCapture(false);
                VideoRoomManager.getInstance().startLocalPreview();
                // 恢复分享前的视频状态
                VideoRoomManager.getInstance().muteLocalVideo(!isCurrentVideoEnable);
            }
        });
        ShareScreenManager.getInstance().startShareScreen(mRoomId, mCurrentUserId);
    }

    /**
     * 停止屏幕分享
     */
    @Override
    public void stopShareScreen() {
        ShareScreenManager.getInstance().stopShareScreen(mRoomId, mCurrentUserId);
    }

    @Override
    public void setShareScreenStatus(String currentUserId, ShareScreenStatus status) {
        // 设置分享屏幕的用户
        if (status != null) {
            ShareScreenManager.getInstance().setSharingUserId(currentUserId, status.isSharing());
        } else {
            ShareScreenManager.getInstance().setSharingUserId(currentUserId, false);
        }
    }

    @Override
    public boolean hasUserSharing() {
        return ShareScreenManager.getInstance().hasUserSharing();
    }

    @Override
    public Boolean getUserIdSharingStatus(String currentUserId) {
        return ShareScreenManager.getInstance().getUserIdSharingStatus(currentUserId);
    }

    @Override
    public void dismissRoom() {
        // The activity and view are captured up front and used inside the network callback. The
        // request is skipped if either is already gone.
        final LiveRoomActivity act = getActivity();
        final ILiveVideoRoomView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        LiveServiceGenerator.createService(LiveVideoAPI.class).dismissRoom(mRoomId, mCurrentUserId)
                .enqueue(new LiveCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result model, Response<?> response, Throwable exception) {
                // super.onResponse runs before dataCorrect is read.
                super.onResponse(model, response, exception);
                // Success needs both dataCorrect and a non-null model. Every other case reports
                // failure, and a server error message is shown when a model is present.
                if (dataCorrect) {
                    if (model != null) {
                        iView.onDismissSuccessed();
                    } else {
                        iView.onDismissFailed();
                    }
                } else {
                    if (model != null) {
                        ToastWrapperUtil.toast(act, model.error);
                    }
                    iView.onDismissFailed();
                }
            }
        });
    }

    /**
     * When isUserChanged is true, pages are recomputed and sent through onUserChange. When it is
     * false, the whole sorted user map goes to onUserStateChange without paging, for example for
     * volume or mute updates.
     */
    private void dispatchUserStateChange(ConcurrentSkipListMap<String, RoomUser> aliveUsers,
                                         ConcurrentHashMap<String, UserState> aliveUserStates,
                                         boolean isUserChanged) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        if (aliveUsers == null) {
            return;
        }
        // 用户列表变化，需要刷新分页信息
        if (isUserChanged) {
            ConcurrentHashMap<String, RoomUser> currentPageUsers = getFirstPageAliveUsers(mCurrentUserId, mSpecifiedUserId, aliveUsers);
            ConcurrentHashMap<String, RoomUser> remainingPageUsers = getSecondPageAliveUsers(aliveUsers, currentPageUsers);
            view.onUserChange(currentPageUsers, remainingPageUsers, aliveUserStates);
        } else {
            view.onUserStateChange(aliveUsers, aliveUserStates);
        }

    }

    /**
     * Returns every alive user not on the first page. For example, users {a, b, c} with first page
     * {a, c} give {b}.
     */
    private ConcurrentHashMap<String, RoomUser> getSecondPageAliveUsers(ConcurrentSkipListMap<String, RoomUser> aliveUsers,
                                                                        ConcurrentHashMap<String, RoomUser> firstPageUsers) {
        ConcurrentHashMap<String, RoomUser> nextPageUsers = new ConcurrentHashMap<>();
        for (Map.Entry<String, RoomUser> entry : aliveUsers.entrySet()) {
            if (firstPageUsers.get(entry.getKey()) == null) {
                nextPageUsers.put(entry.getKey(), entry.getValue());
            }
        }
        return nextPageUsers;
    }

    // 第一页：自己 + 分享屏幕的用户/指定用户（后设置的优先），不足两人时按 经纪人 > 客户 > 房主 补充
    private ConcurrentHashMap<String, RoomUser> getFirstPageAliveUsers(String currentUserId, String assignUserId, ConcurrentSkipListMap<String, RoomUser> aliveUsers) {
        ConcurrentHashMap<String, RoomUser> firstPageUsers = new ConcurrentHashMap<>();
        RoomUser self = aliveUsers.get(currentUserId);
        if (self != null) {
            firstPageUsers.put(self.userId, self);
        }
        // Whichever happened later wins. If sharing started after the last pin, the sharer goes
        // first and the pinned user is added only if fewer than two users are on the page. With
        // self and a different sharer already there, the pinned user is left out. If self is the
        // sharer, the page holds one user, so the pinned user is still added.
        if (ShareScreenManager.getInstance().getmLastSharingTime() > mLastSpecifiedUserTime) {
            RoomUser sharingUser = aliveUsers.get(ShareScreenManager.getInstance().getSharingUserId());
            if (sharingUser != null) {
                firstPageUsers.put(sharingUser.userId, sharingUser);
            }
            if (firstPageUsers.size() < 2 && !TextUtils.isEmpty(assignUserId)) {
                RoomUser targetUser = aliveUsers.get(assignUserId);
                if (targetUser != null) {
                    firstPageUsers.put(targetUser.userId, targetUser);
                }
            }
        } else {
            // The pin is newer, or equal in time. The pinned user is placed first, and the sharer
            // is added only if that still leaves room.
            if (!TextUtils.isEmpty(assignUserId)) {
                RoomUser targetUser = aliveUsers.get(assignUserId);
                if (targetUser != null) {
                    firstPageUsers.put(targetUser.userId, targetUser);
                }
            }
            if (firstPageUsers.size() < 2) {
                RoomUser sharingUser = aliveUsers.get(ShareScreenManager.getInstance().getSharingUserId());
                if (sharingUser != null) {
                    firstPageUsers.put(sharingUser.userId, sharingUser);
                }
            }

        }
        // Tops the page up from the role-based search. findDefaultRoomUser skips only the current
        // user, so it can return someone already on the page; the put then replaces that entry and
        // the page stays at its current size.
        if (firstPageUsers.size() < 2) {
            RoomUser user = findDefaultRoomUser();
            if (user != null) {
                firstPageUsers.put(user.userId, user);
            }
        }
        return firstPageUsers;
    }

    /**
     * Makes up to three passes over the sorted users, looking for "broker", then "customer", then
     * "owner". Each pass returns the first match in userId order. The current user is skipped, and
     * extInfo is parsed again on every pass. Users with no parsed extInfo or any other type are
     * never chosen, and then the result is null.
     */
    private RoomUser findDefaultRoomUser() {
        for (Map.Entry<String, RoomUser> entry : mAliveUsers.entrySet()) {
            if (TextUtils.equals(entry.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(entry.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "broker".equals(extInfo.userType)) {
                return entry.getValue();
            }
        }
        for (Map.Entry<String, RoomUser> entry : mAliveUsers.entrySet()) {
            if (TextUtils.equals(entry.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(entry.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "customer".equals(extInfo.userType)) {
                return entry.getValue();
            }
        }
        for (Map.Entry<String, RoomUser> entry : mAliveUsers.entrySet()) {
            if (TextUtils.equals(entry.getKey(), mCurrentUserId)) {
                continue;
            }
            ExtInfo extInfo = GsonUtils.getData(entry.getValue().extInfo, ExtInfo.class);
            if (extInfo != null && "owner".equals(extInfo.userType)) {
                return entry.getValue();
            }
        }
        return null;
    }


    // 通知进入房间
    @Override
    public void onEnterRoom(long elapsed) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        if (elapsed > 0) {
            LiveTimer.getInstance().startTimer();
        }
        view.onEnterRoom(elapsed);
    }

    // 通知退出房间
    @Override
    public void onExitRoom(int reason) {
        Log.i(TAG, "onExitRoom: reason = " + reason);
        ShareScreenManager.getInstance().stopShareScreen(mRoomId, mCurrentUserId);
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        view.onExitRoom(reason);
        LiveTimer.getInstance().stopTimer();
    }

    // SDK运行时错误通知
    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        Log.i(TAG, "onError: errCode = " + errorCode + " errMsg = " + errorMessage);
        // The error is uploaded with the room and user ids before the view check, so it is
        // reported even after the view is gone.
        CustomerErrorUtil.simpleUpload("onError", errorCode + "", errorMessage + ", roomId=" + mRoomId + ", userId=" + mCurrentUserId + ", extraInfo=" + extraInfo, "");
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        view.onError(errorCode, errorMessage, extraInfo);
    }

    // 用户是否开启视频
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // A state created here has audio off and volume 0. Dispatch waits until the first user
        // list has arrived, while the state is still recorded so it is there once the list comes.
        Log.i(TAG, "onUserVideoAvailable: userId = " + userId + " available = " + available);
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        if (mAliveUserStates.get(userId) != null) {
            mAliveUserStates.get(userId).isVideoAvaliable = available;
        } else {
            mAliveUserStates.put(userId, new UserState(userId, available, false, 0));
        }
        if (mAliveUsers.size() <= 0) {
            // 还未收到初次的RoomUserChanged
            return;
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false);

    }

    // 用户是否开启音频
    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        // Mirrors onUserVideoAvailable: a new state gets video off and volume 0, and nothing is
        // dispatched before the first user list.
        Log.i(TAG, "onUserAudioAvailable: userId = " + userId + " available = " + available);
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        if (mAliveUserStates.get(userId) != null) {
            mAliveUserStates.get(userId).isAudioAvaliable = available;
        } else {
            mAliveUserStates.put(userId, new UserState(userId, false, available, 0));
        }
        if (mAliveUsers.size() <= 0) {
            return;
        }
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false);
    }

    @Override
    public void onMicDidReady() {

    }

    @Override
    public void onCameraDidReady() {

    }

    @Override
    public void onTryToReconnect() {

    }

    /**
     * 音频路由回调
     *
     * @param route      当前音频路由
     * @param fromRouter 之前的路由
     */
    @Override
    public void onAudioRouteChanged(int route, int fromRouter) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        view.onAudioRouteChanged(route, fromRouter);
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnectionRecovery() {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        // 处理每个用户的音量大小，500毫秒内只处理一次
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastCallTime < 500) {
            return;
        }
        mLastCallTime = currentTimeMillis;
        int max = 0;
        if (userVolumes != null) {
            // 更新UserState中的音量大小
            for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
                if (mAliveUserStates.get(volumeInfo.userId) != null) {
                    mAliveUserStates.get(volumeInfo.userId).volume = volumeInfo.volume;
                } else {
                    mAliveUserStates.put(volumeInfo.userId, new UserState(volumeInfo.userId, false, false, volumeInfo.volume));
                }
            }
        }

        if (mAliveUsers.size() <= 0) {
            return;
        }
        // 说话组件的声音UI效果更新
        dispatchUserStateChange(mAliveUsers, mAliveUserStates, false);
        RoomUser activeUser = null;
        UserState activeUserState = null;
        String maxVolumeUser = "";
        // 查找当前说话的用户
        if (userVolumes != null) {
            max = 0;
            // Picks the user with a volume strictly above 0 and highest in the list; on a tie the
            // earlier entry wins. If all volumes are 0, maxVolumeUser stays empty and the view
            // gets null for both user and state. It also gets null for the user when the loudest
            // id is not in mAliveUsers.
            for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
                if (volumeInfo.volume > max) {
                    max = volumeInfo.volume;
                    maxVolumeUser = volumeInfo.userId;
                }
            }
            if (!TextUtils.isEmpty(maxVolumeUser)) {
                activeUser = mAliveUsers.get(maxVolumeUser);
                activeUserState = mAliveUserStates.get(maxVolumeUser);
            }
        }
        view.onCurrentUserSpeaker(activeUser, activeUserState);

    }

    // 首个视频帧回调
    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    // 跨房连麦回调
    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        // An errCode of 0 is treated as success; any other code shows the failure toast.
        if (errCode == 0) {
            Toast.makeText(getActivity(), "跨房连麦成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "跨房连麦失败", Toast.LENGTH_LONG).show();
        }
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }

    }

    // 结束连麦回调
    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        ILiveVideoRoomView view = getView();
        if (view == null) {
            return;
        }
        view.onNetworkQuality(localQuality, remoteQuality);
    }

    @Override
    public void onStartScreenService() {

    }

    // 录屏已停止
    @Override
    public void onScreenCaptureStopped() {

    }

    // 录屏已开始
    @Override
    public void onScreenCaptureStarted() {

    }

    // 录屏失败
    @Override
    public void onScreenCaptureFailed() {

    }

    // 远端用户进房回调
    @Override
    public void onRemoteUserEnterRoom(String userId) {
        Log.i(TAG, "onRemoteUserEnterRoom， userId=" + userId);
        // Only creates a blank state and keeps any existing one. The user appears in pages only
        // after the next onRoomUsersChanged.
        if (mAliveUserStates.get(userId) == null) {
            mAliveUserStates.put(userId, new UserState(userId));
        }
    }

    // 远端用户端退房回调
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        Log.i(TAG, "onRemoteUserLeaveRoom, userId=" + userId);
        // Removes only the state entry. mAliveUsers keeps the user until the next user-list event
        // replaces it.
        mAliveUserStates.remove(userId);
    }

    // 统计信息回调
    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {

    }
}
