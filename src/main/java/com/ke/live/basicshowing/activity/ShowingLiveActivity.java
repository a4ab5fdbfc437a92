/*
 * Runs a two-party live house-viewing room between an agent and a customer, with optional
 * accompanying agents, and serves as the base class for concrete screens. Room detail, self-entry
 * and IM events for enter, leave, offline, stop and reconnect all feed one online-user query,
 * checkOnlineUserList. That query updates the avatars and the online flags in mRoomStatus, starts
 * the session once both agent and customer are present, and otherwise sends reminder pushes and
 * arms a 60-second wait dialog. A started session runs a one-second ticker that the agent sees as
 * an HH:MM:SS timer. Local broadcasts link the room to a separate VR page, and each newer instance
 * of this activity finishes every older one.
 */
package com.ke.live.basicshowing.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.showing.dialog.AlertDialog;
import com.ke.live.showing.dialog.BaseDialog;
import com.ke.live.showing.dialog.SingleAlertDialog;
import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter;
import com.ke.live.basicshowing.network.entity.Result;
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator;
import com.ke.live.basicshowing.presenter.IShowingLivePresenter;
import com.ke.live.basicshowing.presenter.impl.ShowingLivePresenterImpl;
import com.ke.live.basicshowing.view.IShowingLiveView;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RoomUser;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.video.CloudConfig;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.guideroom.basiclib.R;
import com.cydetec.guideroom.basiclib.bean.ControlEventData;
import com.cydetec.guideroom.basiclib.bean.RoomUserList;
import com.cydetec.guideroom.basiclib.net.GuideRoomApi;
import com.cydetec.guideroom.basiclib.util.DigUploadHelper;
import com.cydetec.guideroom.basiclib.util.EventSender;
import com.cydetec.guideroom.basiclib.util.UIUtils;
import com.cydetec.guideroom.basiclib.view.RoomAvatarView;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import retrofit2.Response;

/*
 * 带看基类
 */

public abstract class ShowingLiveActivity extends BaseShowingLiveActivity implements
        IShowingLiveView, View.OnClickListener {
    /**
     * Broadcast action received by the VR receiver: this room's presenter re-enters the room and
     * the peer is told with an "enter_room" control event.
     */
    public static final String VR_RTC_QUIT_ROOM_ACTION = "com.rs.vr.rtc.quit_room";

    /**
     * Broadcast action received by the VR receiver: the peer gets a "click_close" control event,
     * then the onVrClose hook runs.
     */
    public static final String VR_ACTIVITY_ON_CLOSE_ACTION = "com.rs.vr.on_close_activity";

    /**
     * Broadcast action that closeVrWebView sends. This class only sends it and registers no
     * receiver for it.
     */
    public static final String VR_CLOSE_ACTIVITY_ACTION = "com.rs.vr.close_activity";

    /**
     * Broadcast action received by the VR receiver: this room's presenter exits the room.
     */
    public static final String VR_RTC_ENTER_ROOM_ACTION = "com.rs.vr.rtc.enter_room";

    /**
     * Saved-state keys under which the platform and support library store fragment state. onCreate
     * strips both so fragments are not recreated from a saved bundle.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Handler message id for the wait timeout. checkOnlineUserList posts it with a 60 s delay, an
     * agent or customer entering cancels it, and onDestroy clears it.
     */
    private static final int MSG_WAIT_USER = 100; // 等待对方进房超时
    private ImageView mBgView;
    private TextView mDescView;
    private TextView mTitleView;
    private RoomAvatarView mCustomerAvatarView;
    private RoomAvatarView mAgentAvatarView;
    private ImageView mAccompanyAvatarView;
    private ImageView mCloseView;
    private TextView mTimerView;

    private View mRoomHeaderInfoView;
    private View mTimerContainerView;

    private int mRoomId;
    protected int mBusiType;

    /**
     * Set by startSession and left true afterwards by this class. finish reads it to decide
     * whether "never connected" reminders are sent.
     */
    protected boolean mHasSession = false;
    protected boolean mRoomDismissed;
    /**
     * True between startSession and endSession, while both parties are connected.
     */
    protected boolean mSessionConnecting = false;

    /**
     * Set once onSelfEnterRoom runs. finish sends reminders only if this user actually entered the
     * room.
     */
    private boolean mSelfInRoom = false;
    private BroadcastReceiver vrQuitReceiver;
    private BaseDialog mWaitTimeoutDialog;
    /**
     * Handler built with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity. Its only job is to show the wait-timeout dialog when MSG_WAIT_USER
     * comes due.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WAIT_USER) {
                showWaitTimeoutDialog();
            }
        }
    };
    /**
     * Room configuration from the last onSelfEnterRoom. It stays null until then, which is why
     * muteLocalAudio checks it first.
     */
    private RoomConfig roomConfig;

    /**
     * Supplies the presenter and overrides its createApi so room requests go through
     * ShowingServiceGenerator's GuideRoomApi.
     */
    @Override
    protected IShowingLivePresenter createLivePresenter() {
        return new ShowingLivePresenterImpl(this) {
            @Override
            public GuideRoomApi createApi() {
                return ShowingServiceGenerator.createService(GuideRoomApi.class);
            }
        };
    }

    /**
     * Local broadcast sent by each new instance, carrying its id under EXTRA_ACTIVITY_ID, so that
     * older instances can finish themselves.
     */
    private static final String EXTRA_ACTIVITY_ID = "extra_activity_id";
    private static final String ACTION_NEW_ROOM_ACTIVITY_CREATED = "com.cydetec.guideroom.action" +
            ".NEW_ROOM_ACTIVITY_CREATED";

    /**
     * Modes for checkOnlineUserList. USER_ENTERROOM may send reminders and arm the wait timer.
     * ONLY_UPDATE_AVATAR stops after refreshing the avatars when the room is not yet full.
     */
    private static final int ACTION_TYPE_USER_ENTERROOM = 0;
    private static final int ACTION_TYPE_ONLY_UPDATE_AVATAR = 1;
    /**
     * Process-wide counter that gives each created instance an increasing id. It starts at 0 and
     * is never decremented.
     */
    private static int sActivityCount = 0;
    /**
     * Stays at Integer.MAX_VALUE until onCreate assigns a real id, so an instance without an id is
     * never "older" than any broadcast id.
     */
    private int mActivityId = Integer.MAX_VALUE;

    /**
     * Strips the fragment keys before super.onCreate so the framework cannot restore stale
     * fragments. Then the instance claims the next id and announces itself. The broadcast goes out
     * before this instance registers its own receiver, so it reaches only older instances.
     * Example: the first instance gets id 0, the second gets id 1 and broadcasts 1, and instance 0
     * finishes because 0 < 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        mActivityId = sActivityCount++;
        LogUtil.d(TAG, "mActivityId " + mActivityId);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NEW_ROOM_ACTIVITY_CREATED);

        Intent intent = new Intent(ACTION_NEW_ROOM_ACTIVITY_CREATED);
        intent.putExtra(EXTRA_ACTIVITY_ID, mActivityId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Finishes this instance when a strictly larger id arrives. A missing extra reads as 0, which
     * is never larger than an assigned id, so such a broadcast is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (ACTION_NEW_ROOM_ACTIVITY_CREATED.equals(action)) {
                int id = intent.getIntExtra(EXTRA_ACTIVITY_ID, 0);
                if (mActivityId < id) {
                    LogUtil.d(TAG, "new room activity created, finish old activity");
                    finish();
                }
            }
        }
    };

    /**
     * Binds the room views and wires the close button.
     */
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

        // If the analytics bridge returns 1, the click is consumed and nothing else happens.
        // Otherwise the close button behaves like Back and then uploads click event "32003".
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                mActivity.onBackPressed();
                DigUploadHelper.INSTANCE.upload("32003", "AppClick");

            }
        });
        mTimerContainerView = findViewById(R.id.ll_timer);
        mTimerView = findViewById(R.id.tv_timer);
        ((ViewGroup.MarginLayoutParams) mRoomHeaderInfoView.getLayoutParams()).topMargin += UIUtils
                .getStatusBarHeight(this);
    }

    /**
     * Registers the VR receiver after the base init has finished.
     */
    @Override
    protected void init() {
        super.init();
        registerFinishReceiver();
    }

    /**
     * Unregisters any earlier VR receiver first, so calling this again leaves exactly one
     * registered. The receiver maps each VR page event to a presenter call and, where needed, a
     * control event that keeps the peer in step.
     */
    private void registerFinishReceiver() {
        unregisterVrQuitReceiver();
        vrQuitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (VR_RTC_QUIT_ROOM_ACTION.equals(action)) {
                    mLivePresenter.enterRoom();
                    sendEnterRoomMsg();
                } else if (VR_ACTIVITY_ON_CLOSE_ACTION.equals(action)) {
                    sendCloseVrControlMsg();
                    onVrClose();
                } else if (VR_RTC_ENTER_ROOM_ACTION.equals(action)) {
                    mLivePresenter.exitRoom();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(VR_RTC_ENTER_ROOM_ACTION);
        filter.addAction(VR_RTC_QUIT_ROOM_ACTION);
        filter.addAction(VR_ACTIVITY_ON_CLOSE_ACTION);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver
                (vrQuitReceiver, filter);
    }

    /**
     * Adds nothing beyond the base release.
     */
    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * 显示和隐藏fragment
     */
    public void hideFragment() {
    }

    public void showFragment() {
    }

    //关闭vr网页
    public void onVrClose() {

    }

    /**
     * Callback for doWithRequestPermissioin. It is invoked only when both camera and microphone
     * are granted.
     */
    public interface onPermissionLister {
        public void onPermissionSuccess();
    }

    /**
     * Receiving side of sendCloseVrControlMsg and sendEnterRoomMsg. Only command
     * "guide_room_id_toolbar" with type "vr" is handled. "click_close" closes the local VR page
     * through a broadcast, and "enter_room" makes the presenter enter the room. Any other action
     * is ignored.
     */
    @Override
    public void onMsgLookControlEvent(ReceiveMessage imMessage,
                                      com.ke.live.controller.im.entity.Message.CustomContent content,
                                      ControlEventData eventData) {
        if (TextUtils.equals(content.command, "guide_room_id_toolbar") && TextUtils.equals
                ("vr", eventData.type)) {
            if (TextUtils.equals(eventData.action, "click_close")) {
                closeVrWebView();
            } else if (TextUtils.equals(eventData.action, "enter_room")) {
                mLivePresenter.enterRoom();
            }
        }
    }

    @Override
    public void onSelfEnterRoom(RoomConfig config) {
        // The log line reads config.roomInfo and config.videoInfo.videoConfig, so all three must
        // be present when this is called.
        LogUtil.d(TAG, "onSelfEnterRoom userId " + config.userId + ", room user count " + config.roomInfo
                .roomUserCount + config.videoInfo.videoConfig.beautyLevel);
        // Records the entry and keeps the config for muteLocalAudio. The USER_ENTERROOM check may
        // then send reminders or arm the wait timer if the other party is absent.
        mSelfInRoom = true;
        roomConfig = config;
        checkOnlineUserList(ACTION_TYPE_USER_ENTERROOM);
        if (mRoomStatus.isAccompany()) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.enter_room_as_accompany));
        }
    }

    /**
     * Returns null until onSelfEnterRoom has run.
     */
    protected RoomConfig getRoomConfig() {
        return roomConfig;
    }

    /**
     * Empty hook for subclasses.
     */
    @Override
    public void onGuideRoomInvalid() {

    }

    /**
     * Reacts to another user entering. Agent or customer entry shows a toast and cancels the
     * pending wait timeout. Accompany entry toasts only when a name is known. The final
     * avatar-only refresh can still start the session if both parties are now online, but it sends
     * no reminders.
     */
    @Override
    public void onMsgEnterRoom(ReceiveMessage imMessage,
                               com.ke.live.controller.im.entity.Message.ControlContent controlContent, EnterRoom
            enterRoom) {
        LogUtil.d(TAG, "onMsgEnterRoom fromUserId = " + imMessage.fromUserId + ", user count " + enterRoom
                .onlineUserCount);
        if (mRoomStatus.isMySelf(imMessage.fromUserId)) {
            LogUtil.d(TAG, "onMsgEnterRoom ignore self event");
            return;
        }
        if (mRoomStatus.isAgent(imMessage.fromUserId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.agent_enter_room));
            mHandler.removeMessages(MSG_WAIT_USER);
        } else if (mRoomStatus.isCustomer(imMessage.fromUserId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.customer_enter_room));
            mHandler.removeMessages(MSG_WAIT_USER);
        } else if (mRoomStatus.isAccompany(imMessage.fromUserId)) {
            GuideRoomDetail.UserInfo accompany = mRoomStatus.getAccompany(imMessage.fromUserId);
            if (accompany != null && !TextUtils.isEmpty(accompany.name)) {
                ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.accompany_agent_enter_room,
                        accompany
                                .name));
            }
        }
        checkOnlineUserList(ACTION_TYPE_ONLY_UPDATE_AVATAR);
    }

    /**
     * Reacts to another user leaving. An agent or customer leaving greys out that avatar, marks
     * them offline and ends the session. An accompanying agent leaving hides that avatar and
     * toasts if the name is known. This user's own leave events are ignored.
     */
    @Override
    public void onMsgLeaveRoom(ReceiveMessage imMessage,
                               com.ke.live.controller.im.entity.Message.ControlContent controlContent,
                               LeaveRoom leaveRoom) {
        LogUtil.d(TAG, "onMsgLeaveRoom fromUserId = " + imMessage.fromUserId);
        if (mRoomStatus.isMySelf(imMessage.fromUserId)) {
            LogUtil.d(TAG, "onMsgLeaveRoom ignore self event");
            return;
        }
        if (mRoomStatus.isAgent(imMessage.fromUserId)) {
            mAgentAvatarView.setState(false);
            mRoomStatus.setAgentOnline(false);
            endSession();
        } else if (mRoomStatus.isCustomer(imMessage.fromUserId)) {
            mCustomerAvatarView.setState(false);
            mRoomStatus.setCustomerOnline(false);
            endSession();
        } else if (mRoomStatus.isAccompany(imMessage.fromUserId)) {
            mAccompanyAvatarView.setVisibility(View.GONE);
            GuideRoomDetail.UserInfo accompany = mRoomStatus.getAccompany(imMessage.fromUserId);
            if (accompany != null && !TextUtils.isEmpty(accompany.name)) {
                ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.accompany_agent_leave_room,
                        accompany.name));
            }
        }
    }

    /**
     * Same effect as a leave for agent or customer, plus an offline error toast. This handler does
     * nothing for an accompanying agent.
     */
    @Override
    public void onMsgUserOffLine(ReceiveMessage imMessage,
                                 com.ke.live.controller.im.entity.Message.ControlContent controlContent) {
        LogUtil.d(TAG, "onMsgUserOffLine from userId: " + imMessage.fromUserId);
        if (mRoomStatus.isAgent(imMessage.fromUserId)) {
            mAgentAvatarView.setState(false);
            mRoomStatus.setAgentOnline(false);
            ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.user_offline_error));
            endSession();
        } else if (mRoomStatus.isCustomer(imMessage.fromUserId)) {
            mCustomerAvatarView.setState(false);
            mRoomStatus.setCustomerOnline(false);
            ToastWrapperUtil.toastInCenter(mActivity, UIUtils.getString(R.string.user_offline_error));
            endSession();
        }
    }

    /**
     * Uses the local user's own role, so losing the connection greys out this user's own avatar,
     * marks that role offline and ends the session. For an accompanying agent it does nothing.
     */
    @Override
    public void onConnectionLost() {
        if (mRoomStatus.isAgent()) {
            mAgentAvatarView.setState(false);
            mRoomStatus.setAgentOnline(false);
            endSession();
        } else if (mRoomStatus.isCustomer()) {
            mCustomerAvatarView.setState(false);
            mRoomStatus.setCustomerOnline(false);
            endSession();
        }
    }

    /**
     * Logs the dismissal and takes no other action.
     */
    @Override
    public void onMsgDismissRoom(ReceiveMessage imMessage,
                                 com.ke.live.controller.im.entity.Message.ControlContent controlContent) {
        LogUtil.d(TAG, "onMsgDismissRoom fromUserId = " + imMessage.fromUserId);
    }

    /**
     * Handles the other party stopping the live session. mRoomDismissed is set, and the stopping
     * party's avatar is set to the two-argument state (false, true). If this user is the
     * accompanying agent, the remaining party is marked the same way. If this user is the other
     * main party, the accompany avatar is hidden. Then the session ends.
     */
    @Override
    public void onMsgStopLive(ReceiveMessage imMessage,
                              com.ke.live.controller.im.entity.Message.ControlContent controlContent, LiveStopInfo
            liveStopInfo) {
        LogUtil.d(TAG, "onMsgStopLive fromUserId = " + imMessage.fromUserId);
        if (mRoomStatus.isMySelf(imMessage.fromUserId)) {
            return;
        }
        mRoomDismissed = true;
        if (mRoomStatus.isCustomer(imMessage.fromUserId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.customer_dismiss_room));
            mCustomerAvatarView.setState(false, true);
            mRoomStatus.setCustomerOnline(false);
            if (mRoomStatus.isAgent()) {
                mAccompanyAvatarView.setVisibility(View.GONE);
            } else if (mRoomStatus.isAccompany()) {
                mAgentAvatarView.setState(false, true);
                mRoomStatus.setAgentOnline(false);
            }
            endSession();
        } else if (mRoomStatus.isAgent(imMessage.fromUserId)) {
            ToastWrapperUtil.toastInCenter(this, UIUtils.getString(R.string.agent_dismiss_room));
            mAgentAvatarView.setState(false, true);
            mRoomStatus.setAgentOnline(false);
            if (mRoomStatus.isCustomer()) {
                mAccompanyAvatarView.setVisibility(View.GONE);
            } else if (mRoomStatus.isAccompany()) {
                mCustomerAvatarView.setState(false, true);
                mRoomStatus.setCustomerOnline(false);
            }
            endSession();
        }
        // Runs for any stop message not sent by this user, including ones from an accompanying
        // agent. The upload itself happens only when this user is the agent.
        uploadSessionDuration();
    }

    /**
     * Refreshes the avatars after reconnecting. Reminders are suppressed, but the session can
     * restart if both parties are online.
     */
    @Override
    public void onConnectionRecovery() {
        checkOnlineUserList(ACTION_TYPE_ONLY_UPDATE_AVATAR);
    }

    /**
     * Stores the room id that checkOnlineUserList queries and the business type. It seeds the
     * session duration from detail.vrDuration so the timer continues from the server value.
     * Avatars load only for roles present in the detail, with the default image used both as
     * placeholder and on error.
     */
    @Override
    public void loadGuideRoomDetailSuccess(GuideRoomDetail detail) {
        super.loadGuideRoomDetailSuccess(detail);
        mRoomId = detail.roomId;
        mBusiType = detail.businessType;
        mRoomHeaderInfoView.setVisibility(View.VISIBLE);
        mRoomStatus.setSessionDuration(detail.vrDuration);

        if (mRoomStatus.getAgent() != null) {
            LJImageLoader.with(mActivity).url(mRoomStatus.getAgent().avatar).placeHolder(UIUtils.getDrawable(R
                    .drawable.live_avatar)).asCircle().error(UIUtils.getDrawable(R.drawable.live_avatar)).into
                    (mAgentAvatarView.getImageView());
        }
        if (mRoomStatus.getCustomer() != null) {
            LJImageLoader.with(mActivity).url(mRoomStatus.getCustomer().avatar).placeHolder(UIUtils.getDrawable(R
                    .drawable.icon_customer_default_avatar)).asCircle().error(UIUtils.getDrawable(R.drawable
                    .icon_customer_default_avatar)).into(mCustomerAvatarView.getImageView());
        }
        // Title, description and background are filled only when houseInfo exists. The title and
        // description hooks may therefore assume it is non-null.
        if (detail.houseInfo != null) {
            mTitleView.setText(getTitleText(detail));
            mDescView.setText(getDescText(detail));
            LJImageLoader.with(mActivity).url(detail.houseInfo.vrImg).into(mBgView);
        }
    }

    /**
     * Hook for the header title, called only when detail.houseInfo is non-null.
     */
    protected String getTitleText(GuideRoomDetail detail) {
        return detail.houseInfo.title;
    }

    /**
     * Hook for the header description, with the same non-null houseInfo precondition as
     * getTitleText.
     */
    protected String getDescText(GuideRoomDetail detail) {
        return detail.houseInfo.desc;
    }

    /**
     * An agent is told the customer timed out. Every other role, accompanying agent included, gets
     * the agent-timeout text. The dialog is kept in a field so startSession can dismiss it.
     */
    private void showWaitTimeoutDialog() {
        int tipId;
        if (mRoomStatus.isAgent()) {
            tipId = R.string.customer_enter_room_timeout;
        } else {
            tipId = R.string.agent_enter_room_timeout;
        }
        mWaitTimeoutDialog = new SingleAlertDialog.Builder().content(UIUtils.getString(tipId))
                .confirm(UIUtils.getString(R.string.confirm)).build();
        mWaitTimeoutDialog.show(getSupportFragmentManager());
    }

    /**
     * 会话开始，已经连接成功
     */
    protected void startSession() {
        // Nothing in this class clears mHasSession again, so one successful connection suppresses
        // the reminders in finish for the rest of this activity's life.
        mHasSession = true;
        LogUtil.d(TAG, "startSession");
        mSessionConnecting = true;
        // Only the agent sees the timer. Cancelling before starting restarts the countdown cleanly
        // when checkOnlineUserList calls this again while a session is already running.
        if (mRoomStatus.isAgent()) {
            mTimerContainerView.setVisibility(View.VISIBLE);
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
        // Closes a wait-timeout dialog that may have appeared before the other party arrived.
        if (mWaitTimeoutDialog != null && mWaitTimeoutDialog.isShowing()) {
            mWaitTimeoutDialog.dismiss();
        }
    }


    /**
     * 会话结束
     */
    protected void endSession() {
        // Stops the ticker but leaves mHasSession and the accumulated duration alone, so a later
        // startSession continues the count.
        LogUtil.d(TAG, "endSession");
        mSessionConnecting = false;
        mCountDownTimer.cancel();
    }


    /**
     * Ticks every 1000 ms for up to 24 h (86,400 ticks). Each tick advances mRoomStatus's duration
     * and redraws the timer. onFinish is empty, so the display freezes after 24 h of uninterrupted
     * running.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mRoomStatus.timeTicker();
            updateTimer();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Formats the duration, kept in seconds, as HH:MM:SS. Example: 3725 s becomes 3,725,000 ms,
     * which gives hours 1, then 125,000 ms left and minutes 2, then 5,000 ms left and seconds 5,
     * so the display reads "01:02:05". Hours are only zero-padded below 10, so 100 hours or more
     * prints three digits. A negative duration leaves the previous text in place.
     */
    private void updateTimer() {

        long sessionDuration = mRoomStatus.getSessionDuration() * 1000;

        if (sessionDuration < 0) {
            return;
        }

        long hours = sessionDuration / (1000 * 60 * 60);

        long leftMinutes = sessionDuration - hours * (1000 * 60 * 60);

        long minutes = leftMinutes / (1000 * 60);

        long leftSeconds = leftMinutes - minutes * (1000 * 60);

        long seconds = leftSeconds / 1000;

        StringBuffer stringBuffer = new StringBuffer();

        if (hours < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(hours);

        stringBuffer.append(":");

        if (minutes < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minutes);

        stringBuffer.append(":");

        if (seconds < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(seconds);

        mTimerView.setText(stringBuffer);
    }

    /**
     * Tints the timer text and the close icon with the same colour, for subclasses whose
     * backgrounds need it.
     */
    protected void setTimerAndCloseColor(int color) {
        mTimerView.setTextColor(color);
        mCloseView.setImageDrawable(UIUtils.setTintColor(color, UIUtils.getDrawable(R.drawable
                .icon_close_gray)));
    }

    /**
     * Stops the ticker, removes any pending wait timeout so no dialog appears after destruction,
     * and unregisters both local receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        unregisterVrQuitReceiver();
    }

    /**
     * Only the analytics hook runs here. No view ids are handled.
     */
    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

    }

    /**
     * Clearing the field after unregistering makes a second call, for example from onDestroy after
     * re-registration, a no-op.
     */
    private void unregisterVrQuitReceiver() {
        if (vrQuitReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(vrQuitReceiver);
            vrQuitReceiver = null;
        }
    }

    /**
     * Returns the same view that onViewCreated stores in mVideoLayout.
     */
    @Override
    protected TXCloudVideoView createCloadVideoView() {
        return findViewById(R.id.trtc_tc_cloud_view);
    }

    /**
     * Tells the peer that the VR page was closed. The peer's onMsgLookControlEvent answers by
     * closing its own VR page.
     */
    protected void sendCloseVrControlMsg() {
        ControlEventData eventData = new ControlEventData();
        eventData.type = "vr";
        eventData.action = "click_close";
        EventSender.getInstance().sendControlEvent("guide_room_id_toolbar", eventData);
    }


    /**
     * Tells the peer that this user re-entered the room. The peer's presenter enters the room in
     * response.
     */
    private void sendEnterRoomMsg() {
        ControlEventData eventData = new ControlEventData();
        eventData.type = "vr";
        eventData.action = "enter_room";
        EventSender.getInstance().sendControlEvent("guide_room_id_toolbar", eventData);
    }

    /**
     * Asks the VR page to close itself. Only a receiver outside this class acts on it.
     */
    protected void closeVrWebView() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VR_CLOSE_ACTIVITY_ACTION));
    }

    /**
     * Central presence check. It requests page 1 of up to 100 online users for mRoomId, which is
     * still 0 if the room detail has not loaded yet. A null response, null data or null list
     * changes nothing.
     */
    private void checkOnlineUserList(final int actionType) {
        LiveServiceGenerator.createService(GuideRoomApi.class).getRoomOnlineUsers(mRoomId, 1, 100).enqueue(new
                                                                                                                   LiveCallbackAdapter<Result<RoomUserList>>() {
                                                                                                                       @Override
                                                                                                                       public void onResponse(Result<RoomUserList>
                                                                                                                                                      response,
                                                                                                                                              Response<?>
                                                                                                                                                      raw,
                                                                                                                                              Throwable throwable) {
                                                                                                                           super.onResponse(response, raw, throwable);
                                                                                                                           if (response != null && response.data !=
                                                                                                                                   null && response
                                                                                                                                   .data.list != null) {
                                                                                                                               boolean isAgentOnline = false;
                                                                                                                               boolean isCustomerOnline = false;
                                                                                                                               boolean isAccompanyOnline = false;
                                                                                                                               GuideRoomDetail.UserInfo accompanyInfo =
                                                                                                                                       null;
                                                                                                                               // A user may match several roles. If more than one
                                                                                                                               // accompanying agent is online, the last one in the
                                                                                                                               // list supplies the avatar.
                                                                                                                               for (RoomUser user : response.data.list) {
                                                                                                                                   if (mRoomStatus.isAgent(user.userId)) {
                                                                                                                                       isAgentOnline = true;
                                                                                                                                   }
                                                                                                                                   if (mRoomStatus.isCustomer(user.userId)) {
                                                                                                                                       isCustomerOnline = true;
                                                                                                                                   }
                                                                                                                                   if (mRoomStatus.isAccompany(user
                                                                                                                                           .userId)) {
                                                                                                                                       accompanyInfo = mRoomStatus
                                                                                                                                               .getAccompany(user.userId);
                                                                                                                                       isAccompanyOnline = true;
                                                                                                                                   }
                                                                                                                               }
                                                                                                                               LogUtil.d(TAG, "isAgentOnline = " +
                                                                                                                                       isAgentOnline + " , " +
                                                                                                                                       "isCustomerOnline = " +
                                                                                                                                       isCustomerOnline);
                                                                                                                               // Avatars and mRoomStatus online flags are
                                                                                                                               // overwritten from this snapshot on every successful
                                                                                                                               // reply.
                                                                                                                               mAgentAvatarView.setState
                                                                                                                                       (isAgentOnline);
                                                                                                                               mRoomStatus
                                                                                                                                       .setAgentOnline(isAgentOnline);
                                                                                                                               mCustomerAvatarView.setState
                                                                                                                                       (isCustomerOnline);
                                                                                                                               mRoomStatus
                                                                                                                                       .setCustomerOnline(
                                                                                                                                               isCustomerOnline);
                                                                                                                               // The accompany avatar shows only when that user's
                                                                                                                               // info could be looked up. Otherwise it is hidden.
                                                                                                                               if (isAccompanyOnline && accompanyInfo
                                                                                                                                       != null) {
                                                                                                                                   mAccompanyAvatarView
                                                                                                                                           .setVisibility(View.VISIBLE);
                                                                                                                                   LJImageLoader.with(mActivity).url(accompanyInfo.avatar).placeHolder(UIUtils.getDrawable(R.drawable.live_avatar))
                                                                                                                                                .asCircle()
                                                                                                                                                .error(UIUtils.getDrawable(R.drawable.live_avatar))
                                                                                                                                                .into(mAccompanyAvatarView);
                                                                                                                               } else {
                                                                                                                                   mAccompanyAvatarView
                                                                                                                                           .setVisibility(View.GONE);
                                                                                                                               }
                                                                                                                               //如果访客，顾问都进房间，startSession
                                                                                                                               if (isAgentOnline && isCustomerOnline) {
                                                                                                                                   // Both main parties are online. The session starts,
                                                                                                                                   // or restarts its timer if it is already running.
                                                                                                                                   startSession();
                                                                                                                               } else {
                                                                                                                                   // Refreshes triggered by other users' events or by
                                                                                                                                   // reconnecting stop here, so reminders are sent only
                                                                                                                                   // on this user's own entry.
                                                                                                                                   if (actionType ==
                                                                                                                                           ACTION_TYPE_ONLY_UPDATE_AVATAR) {
                                                                                                                                       return;
                                                                                                                                   }
                                                                                                                                   // Reminder code 2 covers an absent agent and code 1
                                                                                                                                   // an absent customer. When both are absent, both
                                                                                                                                   // pushes are sent.
                                                                                                                                   if (!isAgentOnline) {
                                                                                                                                       uploadRemindIM(2);
                                                                                                                                       sendRemindPush
                                                                                                                                               (2);
                                                                                                                                   }
                                                                                                                                   if (!isCustomerOnline) {
                                                                                                                                       sendRemindPush
                                                                                                                                               (1);
                                                                                                                                   }
                                                                                                                                   // Only the waiting main party gets a wait toast and
                                                                                                                                   // a 60 s timeout. An accompanying agent gets
                                                                                                                                   // neither. Removing any earlier message first keeps
                                                                                                                                   // at most one timeout pending.
                                                                                                                                   if (mRoomStatus.isAgent() && !isCustomerOnline) {
                                                                                                                                       //顾问身份判断访客是否进房间
                                                                                                                                       ToastWrapperUtil.toastInCenter(mActivity, UIUtils
                                                                                                                                               .getString(R.string.wait_customer));
                                                                                                                                       mHandler.removeMessages(MSG_WAIT_USER);
                                                                                                                                       mHandler.sendEmptyMessageDelayed(MSG_WAIT_USER, 60 * 1000);
                                                                                                                                   } else if (mRoomStatus.isCustomer() && !isAgentOnline) {
                                                                                                                                       //访客身份判断顾问是否进房间
                                                                                                                                       ToastWrapperUtil.toastInCenter(mActivity, UIUtils
                                                                                                                                               .getString(R.string.wait_agent));
                                                                                                                                       mHandler.removeMessages(MSG_WAIT_USER);
                                                                                                                                       mHandler.sendEmptyMessageDelayed(MSG_WAIT_USER, 60 * 1000);
                                                                                                                                   }
                                                                                                                               }


                                                                                                                           }
                                                                                                                       }
                                                                                                                   });

    }

    /**
     * Runs after super.finish, including when a newer instance forces this one to close. If this
     * user entered but no session ever started, a reminder push goes out: code 3 for an agent,
     * code 4 for a customer. The duration upload follows for any role, though only the agent's is
     * sent.
     */
    @Override
    public void finish() {
        super.finish();
        if (mSelfInRoom && !mHasSession) {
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

    /**
     * Only the agent reports, and only a positive duration, keyed by mDaikanId from the base
     * class. The reply is handled only by the adapter's default behaviour.
     */
    private void uploadSessionDuration() {

        if (mRoomStatus != null && mRoomStatus.isAgent() && mRoomStatus.getSessionDuration() > 0) {
            ShowingServiceGenerator.createService(GuideRoomApi.class).uploadSessionDuration(mDaikanId, mRoomStatus
                    .getSessionDuration()).enqueue(new ShowingCallbackAdapter<Result>() {
                @Override
                public void onResponse(Result response, Response<?> raw, Throwable throwable) {
                    super.onResponse(response, raw, throwable);
                }
            });
        }
    }

    /**
     * Fire-and-forget request to destroy the room for mDaikanId.
     */
    protected void apiDestoryRoom() {
        ShowingServiceGenerator.createService(GuideRoomApi.class).destoryRoom(mDaikanId).enqueue(new
                                                                                                          ShowingCallbackAdapter());
    }

    /**
     * Toggles the microphone for the current room. The config's enableAudio flag is flipped, and
     * the old value is passed to muteLocalAudio. Example: audio enabled (true) calls
     * muteLocalAudio(true), the flag becomes false and the toast says muted. Nothing happens
     * before onSelfEnterRoom has stored a config.
     */
    protected void muteLocalAudio() {
        if (roomConfig != null) {
            CloudConfig cloudConfig = VideoManager.getInstance().findCloudConfig("" + roomConfig.roomInfo.roomId);
            boolean enableAudio = cloudConfig.audioConfig.enableAudio;
            cloudConfig.audioConfig.enableAudio = !enableAudio;
            VideoManager.getInstance().muteLocalAudio(enableAudio);

            ToastWrapperUtil.toastInCenter(this, (!cloudConfig.audioConfig.enableAudio ? "已静音" : "取消静音"));
        }
    }

    /**
     * Requests microphone and camera together. The callback fires only if exactly two permissions
     * come back granted. Any denial shows the settings dialog instead, and the callback is not
     * invoked.
     */
    @Override
    public void doWithRequestPermissioin(final onPermissionLister lister) {
        LjPermissionUtil.with(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest
                .permission.CAMERA}).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> deNied) {
                if (granted.size() == 2) {
                    lister.onPermissionSuccess();
                } else {
                    doPermissionAlert();
                }
            }
        }).begin();
    }

    /**
     * Explains that camera and microphone are needed. Confirm opens the system settings page for
     * this app, and cancel only dismisses the dialog.
     */
    private void doPermissionAlert() {
        AlertDialog showDialog = new AlertDialog.Builder().title("提示").content("禁止相机、麦克风权限将导致无法开启通关直播，请前往设置")
                .cancel("取消").confirm("去设置").build();
        showDialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                LjPermissionUtil.openSettingPage(getApplicationContext());
            }

            @Override
            public void onCancel() {

            }
        });
        showDialog.show(getSupportFragmentManager());
    }

    /**
     * Returns this instance as the concrete activity type for the view interface.
     */
    @Override
    public ShowingLiveActivity getActivity() {
        return this;
    }


}
