/*
 * Runs the live house-viewing room screen that an agent, a customer and accompanying agents share.
 * It reacts to room messages (enter, leave, offline, stop, kick, control events) and polls the
 * online user list. It starts an interactive session when both the agent and the customer are
 * online and ends it when either drops. Session state (mSessionConnecting, mStartSeeHouseTime, the
 * one-second ticker) feeds the server reports of house viewing time, accompany role and session
 * duration. A static counter plus a local broadcast makes an older instance finish when a newer
 * one is created. Leaving VR either keeps the voice channel or exits and re-enters the video room
 * through the reEnterAfterQuit flag.
 */
package com.ke.live.showing.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.KickPeople;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RoomUser;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.im.IMManager;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.showing.dialog.BaseDialog;
import com.ke.live.showing.dialog.SingleAlertDialog;
import com.ke.live.showing.entity.GuideRoomDetail;
import com.ke.live.showing.entity.RoomVoiceStatus;
import com.ke.live.showing.network.callback.ShowingCallbackAdapter;
import com.ke.live.showing.network.entity.Result;
import com.ke.live.showing.network.service.ShowingServiceGenerator;
import com.ke.live.showing.presenter.IShowingLivePresenter;
import com.ke.live.showing.presenter.impl.ShowingLivePresenterImpl;
import com.ke.live.showing.view.IShowingLiveView;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.bean.ControlEventData;
import com.cydetec.guideroom.basiclib.bean.RoomUserList;
import com.cydetec.guideroom.net.GuideRoomApi;
import com.cydetec.guideroom.utils.DigUploadHelper;
import com.cydetec.guideroom.utils.EventSender;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.guideroom.basiclib.view.RoomAvatarView;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public abstract class ShowingLiveActivity extends BaseShowingLiveActivity
        implements IShowingLiveView, View.OnClickListener {

    /**
     * Keys under which the framework saves fragment state. onCreate strips them from the saved
     * Bundle before super.onCreate, so fragments saved under these keys are not restored into the
     * recreated activity.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Modes for checkOnlineUserList. Mode 0 runs the full logic: reminders, timeout and preempt.
     * Mode 1 refreshes online state and avatars and starts a session if both sides are present,
     * then returns before any reminder is sent.
     */
    private static final int ACTION_TYPE_USER_ENTERROOM = 0;// 自己进房：检查在线用户，并发送提醒
    private static final int ACTION_TYPE_ONLY_UPDATE_AVATAR = 1;// 只更新在线状态和头像

    /**
     * What codes on mHandler do. MSG_WAIT_USER is posted 60 s ahead and shows the wait-timeout
     * dialog. MSG_REQUEST_PREEMPT is posted 30 s ahead and sends a second preempt request.
     * MSG_CLOSE_DYNAMIC routes to closeDynamicGuide and is protected so subclasses can post it.
     */
    protected static final int MSG_CLOSE_DYNAMIC = 102;
    private static final int MSG_WAIT_USER = 100;
    private static final int MSG_REQUEST_PREEMPT = 101;

    /**
     * Set by startSession and not reset anywhere in this class. finish combines it with
     * mSelfInRoom to send a reminder only when this user entered but no session ever started.
     */
    protected boolean mHasSession = false;

    /**
     * True only between startSession and endSession. endSession checks it so the duration and
     * accompany reports are sent once per session, however many leave or offline events arrive.
     */
    protected boolean mSessionConnecting = false;
    /**
     * Set on onSelfEnterRoom. finish reads it so that no leave reminders go out if this user never
     * actually joined.
     */
    private boolean mSelfInRoom = false;
    protected String mHouseCode;
    private TextView mTitleView;
    private TextView mDescView;
    private RoomAvatarView mAgentAvatarView;
    private RoomAvatarView mCustomerAvatarView;
    private ImageView mAccompanyAvatarView;
    private View mCloseView;
    protected View mRoomHeaderInfoView;
    private View mTimerContainerView;
    private TextView mTimerView;
    private ImageView mBgView;
    /**
     * Set when another participant stops the live. It is protected so subclasses can react to a
     * room that has been closed by someone else.
     */
    protected boolean mRoomDismissed;
    private BaseDialog mWaitTimeoutDialog;
    /**
     * Room id from the latest detail load. It drives the online-user query and is compared, as a
     * string, with the VR voice status in handleAudioAfterCloseVR.
     */
    private int mRoomId;
    protected boolean mVrHouse;
    protected int mBusiType;

    private FrameLayout mFlHeaderHint;
    private FrameLayout mFlHintClose;//取消提醒即可
    /**
     * Remembers whether the latest detail load was the first one. checkOnlineUserList only starts
     * preempting on the first load, not after a house switch.
     */
    private boolean mFirstRequest;


    /**
     * Created with the no-arg Handler constructor, so messages run on the thread that builds the
     * activity, the main thread. onDestroy clears every pending message so a delayed dialog or
     * preempt cannot fire after destruction.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WAIT_USER:
                    showWaitTimeoutDialog();
                    // When the customer's wait times out, the hint that the agent has not arrived
                    // is hidden together with showing the dialog.
                    if (null != mRoomStatus && mRoomStatus.isCustomer() && (mFlHeaderHint.getVisibility() == View.VISIBLE)) {
                        mFlHeaderHint.setVisibility(View.GONE);
                    }
                    break;
                case MSG_REQUEST_PREEMPT:
                    // The retry passes 2 where the first request in checkOnlineUserList passes 1.
                    // Nothing re-posts this message here, so each online check gives at most one
                    // retry.
                    mLivePresenter.requestPreempt(mDaikanId, 2);
                    break;
                case MSG_CLOSE_DYNAMIC:
                    closeDynamicGuide();
                    break;
            }
        }
    };

    /**
     * Set by handleAudioAfterCloseVR before exitRoom and consumed by reEnterRoomAfterQuit. The
     * quit callback re-enters only when this flag is true.
     */
    private boolean reEnterAfterQuit = false;//退出视频房间后是否需要重进
    /**
     * Order number of this instance, assigned in onCreate from sActivityCount. Later instances
     * always get larger numbers.
     */
    private int mActivityId = Integer.MAX_VALUE;
    private static final String ACTION_NEW_ROOM_ACTIVITY_CREATED = "com.cydetec.guideroom.action.NEW_ROOM_ACTIVITY_CREATED";
    private static final String EXTRA_ACTIVITY_ID = "extra_activity_id";
    /**
     * These are static and so shared across instances in the process. sActivityCount only grows.
     * isVoiceConnecting and mGuideRoomId back the static getGuideRoomVoiceStatus, which needs no
     * instance.
     */
    private static int sActivityCount = 0;
    private static boolean isVoiceConnecting = false;
    private static String mGuideRoomId;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (ACTION_NEW_ROOM_ACTIVITY_CREATED.equals(action)) {
                // A missing extra reads as 0. Example: the first room gets id 0. The second gets
                // id 1 and broadcasts 1, and the first sees 0 < 1 and finishes. The second does
                // not hear its own broadcast, because it registers only after sending.
                int activityId = intent.getIntExtra(EXTRA_ACTIVITY_ID, 0);
                if (mActivityId < activityId) {
                    // 有新的直播间activity已经创建，finish当前直播间
                    LogUtil.d(TAG, "new room activity created, finish old activity");
                    finish();
                }
            }
        }
    };
    /**
     * Used as a one-second ticker, not a countdown. The 24-hour span only bounds how long ticks
     * continue, and onFinish does nothing. startSession restarts it and endSession cancels it, so
     * the header timer runs only during a session.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick calls the room status ticker, then redraws the header from
            // getSessionDuration in updateTimer.
            mRoomStatus.timeTicker();
            updateTimer();
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    protected IShowingLivePresenter createLivePresenter() {
        return new ShowingLivePresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment keys must be removed before super.onCreate reads the Bundle, or the
        // fragments would already be restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        // Post-increment: this instance gets the current count, and the next instance gets a
        // number one higher.
        mActivityId = sActivityCount++;
        LogUtil.d(TAG, "mActivityId " + mActivityId);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NEW_ROOM_ACTIVITY_CREATED);
        Intent intent = new Intent(ACTION_NEW_ROOM_ACTIVITY_CREATED);
        intent.putExtra(EXTRA_ACTIVITY_ID, mActivityId);
        // The broadcast goes out before this instance registers its receiver, so only older
        // instances receive it and finish.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mBgView = findViewById(R.id.iv_bg);

        mVideoLayout = findViewById(R.id.trtc_tc_cloud_view);

        mRoomHeaderInfoView = findViewById(R.id.showing_header);
        mCustomerAvatarView = findViewById(R.id.iv_customer_avatar);
        mAgentAvatarView = findViewById(R.id.iv_broker_avatar);
        mAccompanyAvatarView = findViewById(R.id.iv_accompany_avatar);
        mTitleView = findViewById(R.id.tv_title);
        mDescView = findViewById(R.id.tv_desc);

        mCloseView = findViewById(R.id.iv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics bridge may take over the click; a return of 1 stops normal
                // handling. Every click listener in this class uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Closing goes through onBackPressed, so any back handling in subclasses also
                // runs, and the click event is uploaded after it.
                mActivity.onBackPressed();
                DigUploadHelper.INSTANCE.upload("32003", "AppClick");
            }
        });
        mTimerContainerView = findViewById(R.id.ll_timer);
        mTimerView = findViewById(R.id.tv_timer);
        // Pushes the header below the status bar by adding the status bar height to its existing
        // top margin. The cast needs the parent layout to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRoomHeaderInfoView.getLayoutParams();
        marginLayoutParams.topMargin += UIUtils.getStatusBarHeight(this);

        mFlHeaderHint = findViewById(R.id.fl_header_hint);
        mFlHintClose = findViewById(R.id.fl_hint_close);

    }

    /**
     * The voice channel is kept only when the VR side reports a connected voice status for this
     * same room. Example: mRoomId 123, status roomId "123" and isConnect true keeps it. Any other
     * status, or a null one, exits the video room and re-enters after the quit. isNeedSendVR sends
     * the click_close control event in either case.
     */
    public void handleAudioAfterCloseVR(boolean isNeedSendVR) {
        // 离开vr时判断音频通道能否复用，不能复用则先断开再重连
        LogUtil.d(TAG, "handleAudioAfterCloseVR");
        VideoManager.getInstance().setCloudListener();
        //判断之前的音频通道是否被复用
        RoomVoiceStatus roomVoiceStatus = getVrRoomVoiceStatus();
        // mRoomId is an int and the status room id is a string, so the id is converted before
        // comparing. A null status or a disconnected status both take the reconnect path.
        if (roomVoiceStatus != null && TextUtils.equals(String.valueOf(mRoomId), roomVoiceStatus.roomId) && roomVoiceStatus.isConnect) {
            isVoiceConnecting = true;
            LogUtil.d(TAG, "复用通道，语音不中断");
            if (LogUtil.isDebug()) {
                ToastWrapperUtil.toast(this, "复用通道，语音不中断(测试环境toast)");
            }
        } else {
            LogUtil.d(TAG, "非复用通道，断开重连");
            if (LogUtil.isDebug()) {
                ToastWrapperUtil.toast(this, "非复用通道，断开重连(测试环境toast)");
            }
            reEnterAfterQuit = true;
            // The flag is set before exitRoom so the quit callback already sees it. The re-entry
            // is requested once, after the quit.
            mLivePresenter.exitRoom();
        }
        if (isNeedSendVR) {
            sendCloseVrControlMsg();
        }
    }

    /**
     * Two independent checks. A toolbar "vr" event with click_close goes to the subclass's
     * onReceiveVrCloseEvent, and enter_room asks the presenter to enter again. A main-channel
     * leaveRoom action finishes this activity. sendCloseVrControlMsg and sendEnterRoomMsg emit the
     * toolbar pairs.
     */
    @Override
    public void onMsgLookControlEvent(ReceiveMessage message, com.ke.live.controller.im.entity.Message.CustomContent customContent, ControlEventData controlEventData) {
        if (TextUtils.equals(customContent.command, "guide_room_id_toolbar")
                && TextUtils.equals("vr", controlEventData.type)) {
            // vr插件通知关闭VR直播间
            if (TextUtils.equals(controlEventData.action, "click_close")) {
                onReceiveVrCloseEvent(message);
                // vr插件通知二次进房
            } else if (TextUtils.equals(controlEventData.action, "enter_room")) {
                mLivePresenter.enterRoom();
            }
        }
        if (TextUtils.equals(customContent.command, "guide_room_id_main")
                && TextUtils.equals(controlEventData.action, "leaveRoom")) {
            finish();
        }
    }

    @Override
    public void onSelfEnterRoom(RoomConfig config) {
        LogUtil.d(TAG, "onSelfEnterRoom userId " + config.userId + ", room user count " + config.roomInfo.roomUserCount);
        mSelfInRoom = true;
        checkOnlineUserList(ACTION_TYPE_USER_ENTERROOM);
        if (mRoomStatus.isAccompany()) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.enter_room_as_accompany));
        }
    }

    @Override
    public void onMsgEnterRoom(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent, EnterRoom enterRoom) {
        LogUtil.d(TAG, "onMsgEnterRoom fromUserId = " + receiveMessage.fromUserId + ", user count " + enterRoom.onlineUserCount);
        // Self events are dropped here because onSelfEnterRoom already handles this user's own
        // entry.
        if (mRoomStatus.isMySelf(receiveMessage.fromUserId)) {
            LogUtil.d(TAG, "onMsgEnterRoom ignore self event");
            return;
        }
        // With no agent known yet, the entrant's role info is fetched first so that the role
        // checks in handleUserEnterRoom can recognise a newly assigned agent. If the adapter does
        // not mark the data correct, the event is dropped.
        if (null == mRoomStatus.getAgent()) {
            HttpCall<Result<GuideRoomDetail.RoleInfo>> call = GuideRoomApi.Companion.get().getUserInfo(receiveMessage.fromUserId, mDaikanId);
            call.enqueue(new ShowingCallbackAdapter<Result<GuideRoomDetail.RoleInfo>>() {
                @Override
                public void onResponse(Result<GuideRoomDetail.RoleInfo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        mRoomStatus.setNewRoleInfo(result.data);
                        handleUserEnterRoom(receiveMessage.fromUserId);
                    }
                }
            });
        } else {
            handleUserEnterRoom(receiveMessage.fromUserId);
        }
    }

    /**
     * Handles another user joining. For the agent it toasts, loads the avatar, cancels the wait
     * timeout and preempt retry, and hides the customer's hint. For the customer it toasts and
     * cancels the wait timeout. For an accompanying agent it toasts with the name. Every branch
     * ends with an avatar-only online check, which may start the session.
     */
    private void handleUserEnterRoom(String userId) {
        if (mRoomStatus.isAgent(userId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.agent_enter_room));
            if (null != mRoomStatus.getAgent()) {
                LJImageLoader.with(mActivity)
                        .url(mRoomStatus.getAgent().avatar)
                        .placeHolder(UIUtils.getDrawable(R.drawable.live_avatar))
                        .asCircle()
                        .error(UIUtils.getDrawable(R.drawable.live_avatar))
                        .into(mAgentAvatarView.getImageView());
            }
            mHandler.removeMessages(MSG_WAIT_USER);
            mHandler.removeMessages(MSG_REQUEST_PREEMPT);

            if (null != mRoomStatus && mRoomStatus.isCustomer() && (mFlHeaderHint.getVisibility() == View.VISIBLE)) {
                mFlHeaderHint.setVisibility(View.GONE);
            }

        } else if (mRoomStatus.isCustomer(userId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.customer_enter_room));
            mHandler.removeMessages(MSG_WAIT_USER);
        } else if (mRoomStatus.isAccompany(userId)) {
            GuideRoomDetail.UserInfo userInfo = mRoomStatus.getAccompany(userId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.name)) {
                ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.accompany_agent_enter_room, userInfo.name));
            }
        }
        checkOnlineUserList(ACTION_TYPE_ONLY_UPDATE_AVATAR);
    }

    @Override
    public void onMsgLeaveRoom(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent, LeaveRoom leaveRoom) {
        LogUtil.d(TAG, "onMsgLeaveRoom fromUserId = " + receiveMessage.fromUserId);
        // Leave state is recorded before the self check, so this user's own leave also updates the
        // room status. After that, UI updates run only for other users.
        mRoomStatus.userLeave(receiveMessage.fromUserId);
        mRoomStatus.setOnlineState(receiveMessage.fromUserId, false);
        if (mRoomStatus.isMySelf(receiveMessage.fromUserId)) return;
        // The agent or the customer leaving ends the session. An accompanying agent leaving only
        // hides its avatar, and during a session it reports that agent's ucId for the current
        // house.
        if (mRoomStatus.isAgent(receiveMessage.fromUserId)) {
            ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.main_agent_leave_temp));
            mAgentAvatarView.setState(false);
            endSession();
        } else if (mRoomStatus.isCustomer(receiveMessage.fromUserId)) {
            mCustomerAvatarView.setState(false);
            endSession();
        } else if (mRoomStatus.isAccompany(receiveMessage.fromUserId)) {
            mAccompanyAvatarView.setVisibility(View.GONE);
            GuideRoomDetail.UserInfo userInfo = mRoomStatus.getAccompany(receiveMessage.fromUserId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.name)) {
                ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.accompany_agent_leave_room, userInfo.name));
                if (mSessionConnecting) {
                    uploadCurrentHouseAccompany(userInfo.ucId);
                }
            }
        }
    }

    /**
     * Only the agent and the customer going offline end the session. An accompanying agent going
     * offline only updates its online state.
     */
    @Override
    public void onMsgUserOffLine(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent) {
        LogUtil.d(TAG, "onMsgUserOffLine from userId: " + receiveMessage.fromUserId);
        mRoomStatus.setOnlineState(receiveMessage.fromUserId, false);
        if (mRoomStatus.isAgent(receiveMessage.fromUserId)) {
            mAgentAvatarView.setState(false);
            ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.user_offline_error));
            endSession();
        } else if (mRoomStatus.isCustomer(receiveMessage.fromUserId)) {
            mCustomerAvatarView.setState(false);
            ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.user_offline_error));
            endSession();
        }
    }

    /**
     * This device lost its connection. The current user is marked offline, and the session ends
     * according to this user's own role. An accompanying agent's session state is left as it is.
     */
    @Override
    public void onConnectionLost() {
        if (mRoomStatus.getCurrentUser() != null) {
            mRoomStatus.setOnlineState(mRoomStatus.getCurrentUserUcid(), false);
        }
        if (mRoomStatus.isAgent()) {
            mAgentAvatarView.setState(false);
            endSession();
        } else if (mRoomStatus.isCustomer()) {
            mCustomerAvatarView.setState(false);
            endSession();
        }
    }

    @Override
    public void onMsgDismissRoom(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent) {
        LogUtil.d(TAG, "onMsgDismissRoom fromUserId = " + receiveMessage.fromUserId);
    }

    /**
     * Another participant stopped the live. The room is marked dismissed, and the avatars update
     * by role. Example: if the customer stops while this user is the agent, the accompany avatar
     * is hidden. If this user is the accompanying agent, the agent avatar also goes to its off
     * state.
     */
    @Override
    public void onMsgStopLive(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent, LiveStopInfo liveStopInfo) {
        mRoomStatus.userLeave(receiveMessage.fromUserId);
        mRoomStatus.setOnlineState(receiveMessage.fromUserId, false);
        LogUtil.d(TAG, "onMsgStopLive fromUserId = " + receiveMessage.fromUserId);
        if (mRoomStatus.isMySelf(receiveMessage.fromUserId)) return;
        mRoomDismissed = true;
        if (mRoomStatus.isCustomer(receiveMessage.fromUserId)) {
            // 用户关闭直播
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.customer_dismiss_room));
            mCustomerAvatarView.setState(false, true);
            if (mRoomStatus.isAgent()) {
                mAccompanyAvatarView.setVisibility(View.GONE);
            } else if (mRoomStatus.isAccompany()) {
                mAgentAvatarView.setState(false, true);
            }
            endSession();
        } else if (mRoomStatus.isAgent(receiveMessage.fromUserId)) {
            // 经纪人关闭直播
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.agent_dismiss_room));
            mAgentAvatarView.setState(false, true);
            if (mRoomStatus.isCustomer()) {
                mAccompanyAvatarView.setVisibility(View.GONE);
            } else if (mRoomStatus.isAccompany()) {
                mCustomerAvatarView.setState(false, true);
            }
            endSession();
        }
        // Runs for any non-self stop, whatever the sender's role. uploadSessionDuration itself
        // sends only for the agent with a positive duration.
        uploadSessionDuration();
    }

    @Override
    public void onMsgKickPeople(ReceiveMessage receiveMessage, com.ke.live.controller.im.entity.Message.ControlContent controlContent, KickPeople kickPeople) {
        LogUtil.d(TAG, "onMsgKickPeople fromUser " + receiveMessage.fromUserId);

        // A kick closes this screen only when the kicked user id is this user; kicks of others are
        // only logged.
        if (null != mRoomStatus && mRoomStatus.isMySelf(kickPeople.userId)) {
            finish();
        }
    }

    @Override
    public void stopPreempt() {
        // Called when preempting should stop, so a pending 30-second retry never fires.
        mHandler.removeMessages(MSG_REQUEST_PREEMPT);
    }

    @Override
    public void onGuideRoomInvalid() {
        //do nothing
    }

    @Override
    public void onConnectionRecovery() {
        checkOnlineUserList(ACTION_TYPE_ONLY_UPDATE_AVATAR);
    }

    @Override
    public void loadGuideRoomDetailSuccess(GuideRoomDetail guideRoomDetail, boolean firstRequest) {
        // Stores the room data on every load. On a later load (a house switch) it only toasts and
        // resets the house timer if a session is active. reloadRoomDetail has already reported the
        // previous house's time.
        super.loadGuideRoomDetailSuccess(guideRoomDetail, firstRequest);
        mFirstRequest = firstRequest;
        mRoomId = guideRoomDetail.roomId;
        // houseInfo may be null, which counts as not VR. Only isVr == 1 marks a VR house.
        mVrHouse = guideRoomDetail.houseInfo != null && guideRoomDetail.houseInfo.isVr == 1;
        // Updates the static room id that getGuideRoomVoiceStatus reports.
        mGuideRoomId = String.valueOf(mRoomId);
        mBusiType = guideRoomDetail.businessType;
        mRoomHeaderInfoView.setVisibility(View.VISIBLE);
        if (guideRoomDetail.houseInfo != null) {
            mTitleView.setText(guideRoomDetail.houseInfo.title);
            mDescView.setText(guideRoomDetail.houseInfo.desc);
            mHouseCode = guideRoomDetail.houseInfo.houseCode;

            LJImageLoader.with(mActivity)
                    .url(guideRoomDetail.houseInfo.vrImg)
                    .into(mBgView);
        }
        if (!firstRequest) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.guideroom_switch_house_success));
            if (mSessionConnecting) {
                mStartSeeHouseTime = SystemClock.elapsedRealtime();
            }
            return;
        }
        // Session duration, avatars and the IM login callback are set only on the first load, so a
        // house switch keeps the running session duration.
        mRoomStatus.setSessionDuration(guideRoomDetail.vrDuration);
        if (null != mRoomStatus.getAgent()) {
            LJImageLoader.with(mActivity)
                    .url(mRoomStatus.getAgent().avatar)
                    .placeHolder(UIUtils.getDrawable(R.drawable.live_avatar))
                    .asCircle()
                    .error(UIUtils.getDrawable(R.drawable.live_avatar))
                    .into(mAgentAvatarView.getImageView());
        }
        if (null != mRoomStatus.getCustomer()) {
            LJImageLoader.with(mActivity)
                    .url(mRoomStatus.getCustomer().avatar)
                    .placeHolder(UIUtils.getDrawable(R.drawable.icon_customer_default_avatar))
                    .asCircle()
                    .error(UIUtils.getDrawable(R.drawable.icon_customer_default_avatar))
                    .into(mCustomerAvatarView.getImageView());
        }
        registerIMLoginEvent();
    }

    /**
     * After each IM login success the version is broadcast. Errors are ignored. onDestroy clears
     * the callback so the IM manager no longer holds this activity.
     */
    private void registerIMLoginEvent() {
        IMManager.getInstance().setLoginCallback(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "im login success");
                EventSender.getInstance().broadcastVersion(true);
            }
        });
    }


    private void showWaitTimeoutDialog() {
        // The agent is told the customer is late; every other role is told the agent is late.
        int res = mRoomStatus.isAgent() ? R.string.customer_enter_room_timeout : R.string.ershou_guideroom_agent_enter_room_timeout;
        // A new dialog is built on every timeout, and the field keeps the latest one so
        // startSession can dismiss it.
        mWaitTimeoutDialog = new SingleAlertDialog.Builder()
                .content(UIUtils.getString(res))
                .confirm(UIUtils.getString(R.string.i_know))
                .build();
        mWaitTimeoutDialog.show(getSupportFragmentManager());
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not distort durations. 0 means no house
     * timing has started, and uploadCurrentHouseDuration skips it.
     */
    private long mStartSeeHouseTime;

    /**
     * Called only when both the agent and the customer are online. It may run again on later
     * online checks, and then it keeps the house timer and restarts the agent's countdown.
     */
    protected void startSession() {
        mHasSession = true;
        // 互动开始
        LogUtil.d(TAG, "startSession");
        if (!mSessionConnecting) {
            mStartSeeHouseTime = SystemClock.elapsedRealtime();
        }
        mSessionConnecting = true;

        // Only the agent sees the running timer. The description is hidden to make room for it.
        if (mRoomStatus.isAgent()) {
            mTimerContainerView.setVisibility(View.VISIBLE);
            mDescView.setVisibility(View.GONE);
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }

        if (mWaitTimeoutDialog != null && mWaitTimeoutDialog.isShowing()) {
            mWaitTimeoutDialog.dismiss();
        }

    }

    /**
     * Safe to call repeatedly. Only the first call after a session start stops the ticker and
     * sends the reports. It reports whatever getAccompany returns as the accompany user.
     */
    protected void endSession() {
        LogUtil.d(TAG, "endSession " + mSessionConnecting);

        if (mSessionConnecting) {
            // 互动结束
            mSessionConnecting = false;
            mCountDownTimer.cancel();
            // mStartSeeHouseTime is not cleared here, so a later house-duration upload measures
            // from the same start point.
            uploadCurrentHouseDuration();
            if (null != mRoomStatus.getAccompany()) {
                uploadCurrentHouseAccompany(mRoomStatus.getAccompany());
            }
        }
    }

    @Override
    protected void reloadRoomDetail() {
        // The upload runs before the reload because it reads mHouseCode at call time. This way the
        // time is reported against the house being left.
        uploadCurrentHouseDuration();
        super.reloadRoomDetail();
    }

    private void uploadCurrentHouseDuration() {
        // Reported only by the agent and only once timing has started.
        if (mRoomStatus != null && mRoomStatus.isAgent() && mStartSeeHouseTime > 0) {
            // Integer division truncates to whole seconds. Example: a start at 10,000 ms and now
            // 75,500 ms gives 65 s.
            final long seconds = (SystemClock.elapsedRealtime() - mStartSeeHouseTime) / 1000;
            LogUtil.d(TAG, "upload duration " + seconds + " house = " + mHouseCode);
            HttpCall call = GuideRoomApi.Companion.get().reportHouseDuration(mDaikanId, mHouseCode, seconds);
            call.enqueue(new ShowingCallbackAdapter<Result>() {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                }
            });
        }
    }

    private void uploadCurrentHouseAccompany(String accompanyUserId) {
        // Only the agent reports accompany roles. The response is left to the callback adapter.
        if (mRoomStatus != null && mRoomStatus.isAgent()) {
            LogUtil.d(TAG, "upload accompany ucid " + accompanyUserId + " house = " + mHouseCode);
            HttpCall call = GuideRoomApi.Companion.get().reportAccompanyRole(mDaikanId, mHouseCode, accompanyUserId);
            call.enqueue(new ShowingCallbackAdapter<Result>() {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                }
            });
        }
    }

    private void updateTimer() {
        // Formats the session duration as HH:MM:SS. Example: 3725 s becomes 3,725,000 ms, which is
        // 1 hour with 125,000 ms left, then 2 minutes with 5,000 left, then 5 s, giving
        // "01:02:05". Durations of 100 hours or more show three hour digits. Negative durations
        // leave the text as it is.
        long timestamp = mRoomStatus.getSessionDuration() * 1000;
        if (timestamp < 0) {
            return;
        }
        long hour = timestamp / (60 * 60 * 1000);
        timestamp = timestamp - hour * 60 * 60 * 1000;
        long minute = timestamp / (60 * 1000);
        timestamp = timestamp - minute * 60 * 1000;
        long second = timestamp / 1000;
        StringBuffer sb = new StringBuffer();

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");

        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");

        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);

        mTimerView.setText(sb);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the presenter is released, an open session is ended so its reports go
        // out, and pending messages are dropped. Then the receiver and IM callback are
        // unregistered, the shared voice flag is reset and the VR status is cleared.
        super.onDestroy();
        if (mLivePresenter != null) {
            mLivePresenter.onDestroy();
        }
        if (mSessionConnecting) {
            endSession();
        }
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        IMManager.getInstance().setLoginCallback(null);
        isVoiceConnecting = false;
        clearVrStatus();
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();

    }

    @Override
    public ShowingLiveActivity getActivity() {
        return this;
    }

    /**
     * Returns the same view that onViewCreated stores in mVideoLayout.
     */
    @Override
    protected TXCloudVideoView createCloadVideoView() {
        return findViewById(R.id.trtc_tc_cloud_view);
    }

    /**
     * Emits the same command and action pair that onMsgLookControlEvent handles as a VR close.
     */
    protected void sendCloseVrControlMsg() {
        ControlEventData controlEventData = new ControlEventData();
        controlEventData.type = "vr";
        controlEventData.action = "click_close";
        EventSender.getInstance().sendControlEvent("guide_room_id_toolbar", controlEventData);
    }

    /**
     * Tells the VR side through a control event that this room has been entered again.
     */
    private void sendEnterRoomMsg() {
        ControlEventData controlEventData = new ControlEventData();
        controlEventData.type = "vr";
        controlEventData.action = "enter_room";
        EventSender.getInstance().sendControlEvent("guide_room_id_toolbar", controlEventData);
    }

    /**
     * Hooks that subclasses supply: header visibility, the reaction to a VR close, and switching
     * back to the previous SOP.
     */
    public abstract void hideHeaderView();

    public abstract void showHeaderView();

    public abstract void onReceiveVrCloseEvent(ReceiveMessage receiveMessage);

    public abstract void switchLastSOP();

    /**
     * Shared click handler. Beyond the analytics check it does nothing, so subclasses or listeners
     * must handle specific views.
     */
    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

    }

    /**
     * Fetches page 1 of the online users, up to 100, and marks each listed user online. Users not
     * in the list are not marked offline here. Example in mode 0: the customer enters without an
     * agent in a preempt room on the first load. It requests a preempt with 1, schedules a retry
     * after 30 s, shows the hint and arms a 60 s timeout.
     */
    private void checkOnlineUserList(final int actionType) {
        // 检测房间在线用户
        LiveServiceGenerator
                .createService(GuideRoomApi.class)
                .getRoomOnlineUsers(mRoomId, 1, 100)
                .enqueue(new LiveCallbackAdapter<Result<RoomUserList>>() {
                    @Override
                    public void onResponse(Result<RoomUserList> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A failed request or an empty body changes nothing: no avatars, no
                        // session and no reminders.
                        if (result != null && result.data != null && result.data.list != null) {
                            boolean hasAgent = false;
                            boolean hasCustomer = false;
                            boolean hasAccompany = false;
                            GuideRoomDetail.UserInfo accompanyUserInfo = null;
                            for (RoomUser user : result.data.list) {
                                mRoomStatus.setOnlineState(user.userId, true);
                                if (mRoomStatus.isAgent(user.userId)) {
                                    hasAgent = true;
                                }
                                if (mRoomStatus.isCustomer(user.userId)) {
                                    hasCustomer = true;
                                }
                                if (mRoomStatus.isAccompany(user.userId)) {
                                    hasAccompany = true;
                                    accompanyUserInfo = mRoomStatus.getAccompany(user.userId);
                                }
                            }
                            LogUtil.d(TAG, "isAgentOnline = " + hasAgent + " , isCustomerOnline = " + hasCustomer);
                            mAgentAvatarView.setState(hasAgent);
                            mCustomerAvatarView.setState(hasCustomer);
                            if (hasAccompany && accompanyUserInfo != null) {
                                mAccompanyAvatarView.setVisibility(View.VISIBLE);
                                LJImageLoader.with(mActivity)
                                        .url(accompanyUserInfo.avatar)
                                        .placeHolder(UIUtils.getDrawable(R.drawable.live_avatar))
                                        .asCircle()
                                        .error(UIUtils.getDrawable(R.drawable.live_avatar))
                                        .into(mAccompanyAvatarView);
                            } else {
                                mAccompanyAvatarView.setVisibility(View.GONE);
                            }
                            // When both sides are present the session starts. Every later branch
                            // also needs someone to be missing, so nothing else runs.
                            if (hasAgent && hasCustomer) {
                                startSession();
                            } else if (actionType == ACTION_TYPE_ONLY_UPDATE_AVATAR) {
                                return;
                            } else if (!hasAgent) {
                                //发现经纪人没来，上报IM提醒
                                uploadRemindIM(2);
                                sendRemindPush(2);
                            }

                            // This is separate from the chain above, so in mode 0 with nobody
                            // present both the agent-missing and customer-missing reminders are
                            // sent.
                            if (!hasCustomer) {
                                //发现客户没来，发送提醒推送
                                sendRemindPush(1);
                            }
                            if (mRoomStatus.isAgent() && !hasCustomer) {
                                // 经纪人等待客户进房，超时后弹窗提示
                                ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.wait_customer));
                                mHandler.removeMessages(MSG_WAIT_USER);
                                // Any earlier timeout is removed first, so only one wait timeout
                                // is pending at a time.
                                mHandler.sendEmptyMessageDelayed(MSG_WAIT_USER, 60 * 1000);
                            } else if (mRoomStatus.isCustomer() && !hasAgent) {

                                mFlHeaderHint.setVisibility(View.VISIBLE);
                                // The listener is set again on each check and replaces the
                                // previous one. It only hides the hint.
                                mFlHintClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                                        mFlHeaderHint.setVisibility(View.GONE);
                                    }
                                });
                                // Preempting starts only on the first detail load of a preempt
                                // room and only while no agent is assigned.
                                if (mRoomStatus.isPreempt() && mFirstRequest) {
                                    // 用户进房而经纪人没进房，发起抢单，30s后再次抢单
                                    if (mRoomStatus != null && mRoomStatus.getAgent() == null) {
                                        mLivePresenter.requestPreempt(mDaikanId, 1);
                                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PREEMPT, 30 * 1000);
                                    }
                                }
                                mHandler.removeMessages(MSG_WAIT_USER);
                                mHandler.sendEmptyMessageDelayed(MSG_WAIT_USER, 60 * 1000);
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // super.finish runs first; the reminder and duration requests below are queued after it.
        // This path also runs on a kick, a leaveRoom control event and the broadcast from a newer
        // instance.
        super.finish();
        // A user who entered but never had a session gets a reminder sent by role: 3 for the agent
        // and 4 for the customer.
        if (mSelfInRoom == true && mHasSession == false) {
            LogUtil.d(TAG, "send reminder push");
            if (mRoomStatus.isAgent()) {
                sendRemindPush(3);
            }
            if (mRoomStatus.isCustomer()) {
                sendRemindPush(4);
            }
        }
        uploadSessionDuration();
    }

    private void uploadSessionDuration() {
        // Sent only by the agent and only when the session duration is positive.
        if (mRoomStatus != null && mRoomStatus.isAgent() && mRoomStatus.getSessionDuration() > 0) {
            ShowingServiceGenerator
                    .createService(GuideRoomApi.class)
                    .uploadSessionDuration(mDaikanId, mRoomStatus.getSessionDuration())
                    .enqueue(new ShowingCallbackAdapter<Result<Object>>() {
                        @Override
                        public void onResponse(Result<Object> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);

                        }
                    });
        }

    }

    /**
     * The role code goes to the server unchanged. This class passes 1 and 2 from the online check
     * and 3 and 4 from finish.
     */
    private void sendRemindPush(int role) {
        ShowingServiceGenerator
                .createService(GuideRoomApi.class)
                .sendRemindPush(mDaikanId, role)
                .enqueue(new ShowingCallbackAdapter<Result<Object>>() {
                    @Override
                    public void onResponse(Result<Object> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                    }
                });
    }

    /**
     * Asks the server to destroy the room and ends the session at once, without waiting for the
     * response.
     */
    protected void apiDestoryRoom() {
        ShowingServiceGenerator
                .createService(GuideRoomApi.class)
                .destoryRoom(mDaikanId)
                .enqueue(new ShowingCallbackAdapter<Result<Object>>() {
                    @Override
                    public void onResponse(Result<Object> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                    }
                });
        endSession();
    }

    private final int MSG_TYPE_AGENT_ENTER_ROOM_PUSH = 1;

    private final int MSG_TYPE_CUSTOMER_ENTER_ROOM_PUSH = 2;

    private final int MSG_TYPE_AGENT_LEAVE_ROOM_PUSH = 3;

    private final int MSG_TYPE_CUSTOMER_LEAVE_ROOM_PUSH = 4;

    /**
     * Static so it can be called without an instance. It serialises the last loaded room id and
     * the shared voice flag to JSON.
     */
    public static String getGuideRoomVoiceStatus() {
        return GsonUtils.toJson(new RoomVoiceStatus(mGuideRoomId, isVoiceConnecting));
    }

    /**
     * Queries the VR voice status through the router and parses its string result. A null result,
     * or any failure in the cast or the parse, yields null, which handleAudioAfterCloseVR treats
     * as a channel it cannot keep.
     */
    public RoomVoiceStatus getVrRoomVoiceStatus() {
        if (Router.create("lianjiavr://vrrtc/getVoiceStatus").call() == null) {
            return null;
        }
        try {
            return GsonUtils.getData((String) Router.create("lianjiavr://vrrtc/getVoiceStatus").call(), RoomVoiceStatus.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void clearVrStatus() {
        Router.create("lianjiavr://vrrtc/clearStatus").call();
    }

    /**
     * Writes the static flag, so the value is shared with every instance and with
     * getGuideRoomVoiceStatus.
     */
    @Override
    public void setVoiceConnecting(boolean voiceConnecting) {
        isVoiceConnecting = voiceConnecting;
    }

    @Override
    public void reEnterRoomAfterQuit() {
        // Re-enters only when the VR close path asked for it. The flag is cleared after the
        // re-entry, so later quits do not re-enter.
        if (reEnterAfterQuit) {
            reEnterRoom();
            reEnterAfterQuit = false;
        }
    }

    /**
     * Enters the video room again, then sends the enter_room control event to the VR side.
     */
    private void reEnterRoom() {
        mLivePresenter.enterRoom();
        sendEnterRoomMsg();
    }

    /**
     * 显示或隐藏ViewGroup
     *
     * @param view   view
     * @param isHide 是否隐藏
     */
    protected void playSlideAnim(View view, boolean isHide) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int distanceY = view.getMeasuredHeight() + params.topMargin;
        float startY = 0;
        float endY = 0;
        if (isHide) {
            startY = 0;
            endY = -distanceY;
        } else {
            startY = -distanceY;
            endY = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

}
