/*
 * Runs a negotiation video room. onCreate reads the room config and the starting microphone,
 * camera and speaker states from the Intent. It builds a room presenter, a video presenter and an
 * IM presenter, and each one calls back into this activity. The flow starts with the live token: a
 * loaded token starts the live session and enters the video room. A positive entry time starts an
 * IM member query, and its answer updates the member count and goes on to the video presenter,
 * which reports page users back so video windows are allocated, recycled and bound. Toolbar clicks
 * and IM control messages such as dismiss, kick, forbid and share status become presenter calls.
 */
package com.ke.negotiate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.attendees.activity.AttendeesActivity;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.R;
import com.ke.negotiate.entity.ExtInfo;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.entity.RoomConfig;
import com.ke.live.basicshowing.entity.UserState;
import com.ke.negotiate.presenter.ILiveIMRoomPresenter;
import com.ke.negotiate.presenter.ILiveRoomPresenter;
import com.ke.negotiate.presenter.ILiveVideoRoomPresenter;
import com.ke.negotiate.presenter.impl.LiveIMRoomPresenterImpl;
import com.ke.negotiate.presenter.impl.LiveRoomPresenterImpl;
import com.ke.negotiate.presenter.impl.LiveVideoRoomPresenterImpl;
import com.ke.negotiate.utils.StatusBarUtil;
import com.ke.negotiate.view.ILiveIMRoomView;
import com.ke.negotiate.view.ILiveRoomView;
import com.ke.negotiate.view.ILiveVideoRoomView;
import com.ke.negotiate.videolayout.FloatTRTCVideoLayoutManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The negotiation (video meeting) room that EnterLiveRoomActivity and CreateLiveRoomActivity open
 * with the room's config: it loads the user's live token, enters the video room and its IM group,
 * shows the members of the first page (the user and one other) with the running time, and lets
 * the user switch microphone, camera and loudspeaker, share the screen, see the attendees and
 * leave.
 */
public class LiveRoomActivity extends PluginFragmentActivity implements ILiveRoomView, ILiveVideoRoomView,
        ILiveIMRoomView, View.OnClickListener {

    /**
     * Each presenter gets this activity as its view in onCreate, and all three are released in
     * onDestroy.
     */
    private ILiveRoomPresenter mRoomPresenter;
    private ILiveVideoRoomPresenter mVideoPresenter;
    private ILiveIMRoomPresenter mIMPresenter;

    /**
     * Video windows are allocated per user id with stream type 0. They are recycled when a member
     * is no longer on the first page.
     */
    private FloatTRTCVideoLayoutManager mVideoLayout;
    private TextView mTvTitle;
    private TextView mTvMembers;
    /**
     * The selected state of each icon is the switch state. Voice selected means audio on, video
     * selected means camera on, and loudspeaker selected means the speaker route.
     */
    private ImageView mIvVoice, mIvVideo, mIvLoudSpeaker;
    /**
     * Parsed from the roomConfig extra and may be null. Readers fall back to 0 for roomId and
     * userPermission.
     */
    private RoomConfig mRoomConfig;
    /**
     * Kept so that onLiveTickTime can decide whether to put this name before the ticking time.
     */
    private String mRoomTitle;
    /**
     * The latest member list from the IM presenter. It starts empty and never becomes null,
     * because onRoomUsersChanged replaces null with a new list. isBroker reads it.
     */
    private List<RoomUser> mRoomUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.keepScreenOn(this);
        setContentView(R.layout.nego_activity_live_room);
        mVideoLayout = (FloatTRTCVideoLayoutManager) findViewById(R.id.live_video_view_layout);
        mTvTitle = (TextView) findViewById(R.id.tv_live_title);
        mTvMembers = (TextView) findViewById(R.id.tv_members);
        mIvVoice = (ImageView) findViewById(R.id.iv_voice);
        mIvVideo = (ImageView) findViewById(R.id.iv_video);
        mIvLoudSpeaker = (ImageView) findViewById(R.id.iv_loudspeaker);
        // Starting switch states come from the caller's extras and default to on when an extra is
        // absent.
        mIvVoice.setSelected(getIntent().getBooleanExtra("permissioin_voice", true));
        mIvVideo.setSelected(getIntent().getBooleanExtra("permissioin_video", true));
        mIvLoudSpeaker.setSelected(getIntent().getBooleanExtra("permissioin_loudspeaker", true));
        mIvVoice.setOnClickListener(this);
        mIvVideo.setOnClickListener(this);
        mIvLoudSpeaker.setOnClickListener(this);
        mTvMembers.setOnClickListener(this);
        findViewById(R.id.iv_share_screen).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
        mRoomConfig = GsonUtils.getData(getIntent().getStringExtra("roomConfig"), RoomConfig.class);
        String roomName = getIntent().getStringExtra("roomName");
        // Example: an empty roomName extra with a roomConfig.roomName of "Deal" gives "Deal". When
        // both are empty the title is empty.
        mRoomTitle = !TextUtils.isEmpty(roomName) ? roomName
                : (mRoomConfig != null && !TextUtils.isEmpty(mRoomConfig.roomName) ? mRoomConfig.roomName : "");
        mTvTitle.setText(mRoomTitle);

        // Every presenter reads the room, the user and the chosen states from the same Intent.
        mRoomPresenter = new LiveRoomPresenterImpl(this);
        mRoomPresenter.init(getIntent());
        mVideoPresenter = new LiveVideoRoomPresenterImpl(this);
        mVideoPresenter.init(getIntent());
        mIMPresenter = new LiveIMRoomPresenterImpl(this);
        mIMPresenter.init(getIntent());
        // false takes the full path, so loadTokenSuccess enters the room. The true variant is used
        // only after onTokenOutDate.
        mRoomPresenter.loadLiveToken(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRoomPresenter.onResume();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_voice) {
            // The icon is flipped first, then its new state is passed on, so a selected icon means
            // audio enabled.
            mIvVoice.setSelected(!mIvVoice.isSelected());
            mVideoPresenter.setAudioEnable(mIvVoice.isSelected());
        } else if (id == R.id.iv_video) {
            mIvVideo.setSelected(!mIvVideo.isSelected());
            // muteLocalVideo takes the opposite sense. A selected icon (camera on) passes false,
            // meaning not muted.
            mVideoPresenter.muteLocalVideo(!mIvVideo.isSelected());
        } else if (id == R.id.iv_loudspeaker) {
            mIvLoudSpeaker.setSelected(!mIvLoudSpeaker.isSelected());
            // true asks for the speaker route. onAudioRouteChanged later sets the icon from the
            // route actually applied.
            mVideoPresenter.setAudioRoute(mIvLoudSpeaker.isSelected());
        } else if (id == R.id.iv_share_screen) {
            // Works as a toggle. If the current user is the one sharing, sharing stops. Otherwise
            // sharing is requested, and it continues in onActivityResult once the media projection
            // request returns OK.
            if (mVideoPresenter.getUserIdSharingStatus(mRoomPresenter.getCurrentUserId())) {
                mVideoPresenter.stopShareScreen();
            } else {
                mVideoPresenter.requestShareScreen();
            }
        } else if (id == R.id.tv_members) {
            String userId = mRoomPresenter.getCurrentUserId();
            // The attendees screen gets 0 for roomId and permission when no config was parsed. It
            // also gets whether the current user is a broker, based on the member list loaded so
            // far.
            AttendeesActivity.start(this, mRoomConfig == null ? 0 : mRoomConfig.roomId, userId,
                    mRoomConfig == null ? 0 : mRoomConfig.userPermission, isBroker(userId));
        } else if (id == R.id.tv_exit) {
            onBackPressed();
        }
    }

    /**
     * Finds the first entry in mRoomUsers with this user id and parses its extInfo JSON. Returns
     * true only when userType is exactly "broker". A user not yet in the list, or with extInfo
     * that cannot be parsed, counts as not a broker.
     */
    private boolean isBroker(String userId) {
        for (RoomUser user : mRoomUsers) {
            if (TextUtils.equals(user.userId, userId)) {
                ExtInfo extInfo = GsonUtils.getData(user.extInfo, ExtInfo.class);
                return extInfo != null && "broker".equals(extInfo.userType);
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted and super.onBackPressed is never called, so leaving always needs
        // confirmation in this dialog.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("确定退出当前视频会议？")
                .cancel("取消")
                .confirm("退出")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The video room is exited before the screen finishes. Cancel leaves the room and
                // the screen as they are.
                mVideoPresenter.exitRoom();
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted result for the media projection request starts sharing. A refused request
        // is dropped without a message.
        if (requestCode == LiveVideoRoomPresenterImpl.REQUEST_MEDIA_PROJECTION_CODE && resultCode == RESULT_OK) {
            mVideoPresenter.startShareScreenWithPermissionResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // All three presenters are released here, whichever path finished the screen.
        super.onDestroy();
        mIMPresenter.onDestroy();
        mVideoPresenter.onDestroy();
        mRoomPresenter.onDestroy();
    }

    @Override
    public LiveRoomActivity getActivity() {
        return this;
    }

    // ILiveRoomView

    /**
     * With the token the video room is entered; a token loaded again after it expired only
     * refreshes the live service's credentials.
     */
    @Override
    public void loadTokenSuccess(LiveToken liveToken, boolean onlyLoadData) {
        if (onlyLoadData) {
            return;
        }
        // startLive runs before requestEnterRoom. The permission (0 without a config) decides the
        // role in the room, and no extra parameters are sent.
        mVideoPresenter.startLive();
        mVideoPresenter.requestEnterRoom(mRoomConfig == null ? 0 : mRoomConfig.userPermission, new HashMap<String, Object>());
    }

    @Override
    public void loadTokenFailed(boolean onlyLoadData) {
        // The same toast appears for the first load and for a refresh after expiry. The screen
        // stays open either way.
        ToastWrapperUtil.toast(this, "获取会议信息失败，请重新进入");
    }

    // ILiveVideoRoomView

    @Override
    public FloatTRTCVideoLayoutManager getMainPageVideoLayoutManager() {
        return mVideoLayout;
    }

    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean configBean) {
        mIMPresenter.onFetchConfigSuccess(configBean);
    }

    @Override
    public void onTokenOutDate() {
        // true means the reloaded token only refreshes credentials, so the room is not entered a
        // second time.
        mRoomPresenter.loadLiveToken(true);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // A negative elapsed value means entry failed. A positive value means the room was entered
        // and starts the first member query. Exactly 0 does nothing.
        if (elapsed < 0) {
            ToastWrapperUtil.toast(this, "进入视频会议失败");
        } else if (elapsed > 0) {
            mIMPresenter.onQueryRoomUsers();
        }
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        ToastWrapperUtil.toast(this, "视频会议出错(" + errorCode + ")：" + errorMessage);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    @Override
    public void onAudioRouteChanged(int route, int fromRoute) {
        // The icon follows the route in effect, whatever asked for it, including the request made
        // in onClick.
        mIvLoudSpeaker.setSelected(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
    }

    /**
     * Example: when the title "Deal" came only from the roomName extra and the time is "00:05",
     * the title becomes "Deal 00:05". When roomConfig has a name, the time text is shown as it is.
     */
    @Override
    public void onLiveTickTime(String time) {
        // The video presenter already puts roomConfig's name before the time; a name that came
        // only as the roomName extra is put here.
        mTvTitle.setText(TextUtils.isEmpty(mRoomTitle) || mRoomConfig != null && !TextUtils.isEmpty(mRoomConfig.roomName)
                ? time : mRoomTitle + " " + time);
    }

    /**
     * The first page shows its members' windows (the current user's own camera comes through the
     * local preview); members who left it give their windows back.
     */
    @Override
    public void onUserChange(Map<String, RoomUser> currentPageUsers, Map<String, RoomUser> remainingPageUsers,
                             Map<String, UserState> userStates) {
        // The first pass frees the windows of users no longer on the first page: their remote
        // video is stopped and the entity is recycled. Entities without a userId are skipped.
        for (FloatTRTCVideoLayoutManager.TRTCLayoutEntity entity : mVideoLayout.getEntities()) {
            if (!TextUtils.isEmpty(entity.userId) && !currentPageUsers.containsKey(entity.userId)) {
                VideoRoomManager.getInstance().remoteUserVideoUnavailable(entity.userId, 0);
                mVideoLayout.recyclerTRTCEntity(entity);
            }
        }
        // The second pass allocates a window for each page user that lacks one. findEntity keeps
        // out duplicates, so a repeated call with the same map changes nothing.
        for (String userId : currentPageUsers.keySet()) {
            if (mVideoLayout.findEntity(userId, 0) == null) {
                mVideoLayout.allocTRTCEntity(userId, 0);
            }
        }
        // Binds or unbinds each window's video from the latest states, now that the windows match
        // the page.
        onUserStateChange(currentPageUsers, userStates);
    }

    @Override
    public void onUserStateChange(Map<String, RoomUser> aliveUsers, Map<String, UserState> userStates) {
        // The current user's own window is skipped here, as are entities without a userId.
        String currentUserId = mRoomPresenter.getCurrentUserId();
        for (FloatTRTCVideoLayoutManager.TRTCLayoutEntity entity : mVideoLayout.getEntities()) {
            if (TextUtils.isEmpty(entity.userId) || TextUtils.equals(entity.userId, currentUserId)) {
                continue;
            }
            UserState state = userStates.get(entity.userId);
            // A user with no entry in userStates counts as video unavailable, so that user's view
            // is detached.
            if (state != null && state.isVideoAvaliable) {
                VideoRoomManager.getInstance().remoteUserVideoAvailable(entity.userId, 0, entity.layout.getVideoView());
            } else {
                VideoRoomManager.getInstance().remoteUserVideoUnavailable(entity.userId, 0);
            }
        }
    }

    @Override
    public void onCurrentUserSpeaker(RoomUser user, UserState userState) {
    }

    @Override
    public void onOtherUserSharingScreen() {
        ToastWrapperUtil.toast(this, "其他成员正在共享屏幕");
    }

    @Override
    public void onStartShareScreenSuccess() {
        ToastWrapperUtil.toast(this, "已开始共享屏幕");
    }

    @Override
    public void onDismissSuccessed() {
        finish();
    }

    @Override
    public void onDismissFailed() {
    }

    // ILiveIMRoomView

    @Override
    public void onRoomUsersChanged(List<RoomUser> roomUsers) {
        // Null becomes an empty list, so the count shows 0 and isBroker never sees null.
        mRoomUsers = roomUsers == null ? new ArrayList<RoomUser>() : roomUsers;
        mTvMembers.setText("成员(" + mRoomUsers.size() + ")");
        // The video presenter receives the same list object that is stored here.
        mVideoPresenter.onRoomUsersChanged(mRoomUsers);
    }

    @Override
    public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
        // Any enter or leave message re-queries the whole member list instead of patching the
        // stored one.
        mIMPresenter.onQueryRoomUsers();
    }

    @Override
    public void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
        mIMPresenter.onQueryRoomUsers();
    }

    @Override
    public void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent content) {
        // A dismissed room closes the screen without asking, after leaving the video room.
        ToastWrapperUtil.toast(this, "视频会议已结束");
        mVideoPresenter.exitRoom();
        finish();
    }

    @Override
    public void onMsgBusyLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent content) {
    }

    @Override
    public void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent content, KickPeople kickPeople) {
        // Only a kick that names the current user closes the screen. Kicks of other members are
        // ignored here.
        if (kickPeople != null && TextUtils.equals(kickPeople.userId, mRoomPresenter.getCurrentUserId())) {
            ToastWrapperUtil.toast(this, "您已被移出视频会议");
            mVideoPresenter.exitRoom();
            finish();
        }
    }

    /**
     * A member forbidden to speak has the microphone switched off (and may switch it on again).
     */
    @Override
    public void onMsgForbiddenWords(ReceiveMessage receiveMessage, Message.ControlContent content, ForbiddenWords forbiddenWords) {
        // The list is searched for the current user id. The icon is turned off first so that it
        // matches the disabled audio.
        if (forbiddenWords != null && forbiddenWords.userIds != null
                && forbiddenWords.userIds.contains(mRoomPresenter.getCurrentUserId())) {
            mIvVoice.setSelected(false);
            mVideoPresenter.setAudioEnable(false);
        }
    }

    @Override
    public void onMsgShareScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ShareScreenStatus status) {
        // When the status body is missing, the message's sender is taken as the sharer and a null
        // status is passed on.
        mVideoPresenter.setShareScreenStatus(status != null ? status.shareUserId : receiveMessage.fromUserId, status);
    }
}
