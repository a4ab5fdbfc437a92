/*
 * Connects a live room's group messaging (Tencent IM), phone-call broadcasts and a local
 * control-command bus to the view and to HTTP endpoints. init registers the IM listeners, the
 * initialize callback, a phone-state receiver and the control listener. onFetchConfigSuccess
 * stores roomMessage and starts the IM SDK; its success triggers loginIM, and login success joins
 * the group named by the room id. Incoming group-system custom messages are parsed and routed by
 * command to view callbacks, while HTTP calls query room users, mute users and publish phone
 * status. onDestroy leaves the group and undoes the registrations; mUserId, mRoomId and
 * roomMessage are shared by all these paths.
 */
package com.ke.base.presenter.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.api.LiveRoomApi;
import com.ke.base.constant.BaseConstant;
import com.ke.base.entity.LiveCustommsg;
import com.ke.base.entity.LiveInformInfo;
import com.ke.base.entity.LivePageInfo;
import com.ke.base.entity.LivePhoneInfo;
import com.ke.base.entity.LivePopupInfo;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.network.service.BaseNegoServiceGenerator;
import com.ke.base.presenter.ILiveIMPresenter;
import com.ke.base.view.IIMView;
import com.ke.live.boardcast.PhoneReceiver;
import com.ke.live.im.LiveIMApi;
import com.ke.live.im.core.ICommonCallback;
import com.ke.live.im.core.IMInitialize;
import com.ke.live.im.core.IMInitializeConfig;
import com.ke.live.im.core.ImRoomImpl;
import com.ke.live.im.entity.ChangeAnchorInfo;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ScreenRecordStatus;
import com.ke.live.im.entity.SendMessage;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.im.entity.WhiteBoardStatus;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.entity.ForbidBundle;
import com.ke.negotiate.entity.ForbindParams;
import com.ke.negotiate.helper.ControlDispatcherHelper;
import com.ke.negotiate.helper.GsonHelper;
import com.ke.negotiate.helper.UserChangeDispatchHelper;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.utils.ExtraUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * V receives the decoded IM events and results. A is the activity used to register the phone
 * receiver, show toasts and back the HTTP callback adapters.
 */
public class LiveIMPresenterImpl<V extends IIMView ,A extends BaseLiveActivity>
        extends BasePresenterImpl<V,A> implements ILiveIMPresenter {

    private static final String TAG = "LiveIMPresenterImpl";
    /**
     * The room-user query always asks for page 1 of size 10, so mRoomUsers, and therefore
     * getCurrentUser's search, only covers what the server returns for that first page.
     */
    private static final int PAGE_NUM = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Media type for the JSON bodies posted by forbidUsers and sendMessage.
     */
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/json;charset=UTF-8");

    /**
     * Both API fields are filled lazily by createApi and createroomApi, then reused for every
     * later call.
     */
    private LiveIMApi mApi;
    private LiveRoomApi mRoomApi;
    private PhoneReceiver mPhoneReceiver;
    /**
     * Last mute request the server accepted (errno 0); returned as is by getForbidBundle.
     */
    private ForbidBundle mForbidBundle;
    /**
     * Cached entry for the current user; once found it is never recomputed, even when mRoomUsers
     * is replaced by a later query.
     */
    private RoomUser mCurrentUser;
    private List<RoomUser> mRoomUsers;

    /**
     * Only group-system elements of the custom-info subtype are handled. Their user data is
     * decoded as UTF-8 JSON text and handed to unPackMessage; other element types and other
     * subtypes are skipped.
     */
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> timMessages) {
            // Walks the batch from its last message to its first, so the last message in the list
            // is dispatched first.
            for (int i = timMessages.size() - 1; i >= 0; i--) {
                TIMMessage timMessage = timMessages.get(i);
                if (timMessage == null) {
                    continue;
                }
                // Messages sent by this client are ignored, so its own broadcasts never come back
                // to the view through this path.
                if (timMessage.isSelf()) {
                    continue;
                }
                for (int j = 0; j < timMessage.getElementCount(); j++) {
                    TIMElem timElem = timMessage.getElement(j);
                    if (timElem != null) {
                        if (timElem.getType() != TIMElemType.GroupSystem) {
                            continue;
                        }
                        TIMGroupSystemElem elem = (TIMGroupSystemElem) timElem;
                        if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
                            try {
                                String userData = new String(((TIMGroupSystemElem) timElem).getUserData(), StandardCharsets.UTF_8);
                                unPackMessage(userData);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomerErrorUtil.simpleUpload("unPackMessage failed", "LiveVideoRoomPresenterImpl", "onNewMessages", e);
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Control commands that are still handled when they come from the current user (mUserId). For
     * example, an own "enterRoom" is dropped, but an own "kickPeople" or "dismissRoom" still
     * reaches the view.
     */
    List<String> mProcessCommands = new ArrayList<String>() {
        {
            add("dismissRoom");
            add("shareScreen");
            add("kickPeople");
        }
    };

    /**
     * Reacts only to "forbiddenWords" commands. The bundle's "key_bundle" JSON is parsed into a
     * ForbidBundle, and forbidUsers silently ignores a null result.
     */
    private final ControlDispatcherHelper.OnControlListener mControlListener = new ControlDispatcherHelper.OnControlListener() {

        @Override
        public void onControl(String command, Bundle bundle) {
            if (TextUtils.equals(command, "forbiddenWords")) {
                ForbidBundle forbidBundle = GsonUtils.getData(bundle.getString("key_bundle"), ForbidBundle.class);
                forbidUsers(forbidBundle);
            }
        }
    };

    /**
     * The SDK initialization started in onFetchConfigSuccess ends here. Success moves on to
     * loginIM, while an error is only reported, so the client then never logs in or joins the
     * group.
     */
    final ICommonCallback<Void> mInitializeCallback = new ICommonCallback<Void>() {
        @Override
        public void onError(int code, String desc) {
            CustomerErrorUtil.simpleUpload("Initialize failed", "LiveVideoRoomPresenterImpl", "desc.." + code, "");
        }

        @Override
        public void onSuccess(Void aVoid) {
            loginIM();
        }
    };

    /**
     * Turns phone states into room status messages: ringing sends status 1 and idle sends status
     * 2. Off-hook sends nothing, so picking up a call does not change the status already sent.
     */
    public final PhoneReceiver.IPhoneStateListener mPhoneStateListener = new PhoneReceiver.IPhoneStateListener() {
        @Override
        public void onRinging(String incomingNumber) {
            sendCustomMessage(1);
        }

        @Override
        public void onIdel() {
            sendCustomMessage(2);
        }

        @Override
        public void onOffHook() {
        }
    };

    /**
     * After a successful login, the presenter joins the group whose id is the room id as text,
     * with an empty request message. Nothing is joined when roomMessage or its roomInfo is
     * missing, or when the view is already gone.
     */
    private final TIMCallBack mLoginListener = new TIMCallBack() {
        @Override
        public void onError(int i, String s) {
            CustomerErrorUtil.simpleUpload("onError", "LiveVideoRoomPresenterImpl", "im login error", "im login error");
        }

        @Override
        public void onSuccess() {
            LogUtil.e("TAG", "Login onSuccess");
            if (roomMessage != null && roomMessage.roomInfo != null
            ) {
                //加入直播间
                final IIMView view = getView();
                // The view is captured once before the asynchronous join, so both join callbacks
                // report to that same instance.
                if (view == null) {
                    return;
                }
                applyJoinGroup("" + roomMessage.roomInfo.roomId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        CustomerErrorUtil.simpleUpload("applyJoinGroup failed", "LiveVideoRoomPresenterImpl", msg + "..." + code, "");
                        view.applyJoinGroupError(code);
                    }

                    @Override
                    public void onSuccess() {
                        view.applyJoinGroupSuccess();
                        LogUtil.e("TAG", "applyJoinGroup...onSuccess...");
                    }
                });
            }
        }
    };

    /**
     * Logout results are only logged on success; errors are ignored.
     */
    private final TIMCallBack mLogoutListener = new TIMCallBack() {
        @Override
        public void onSuccess() {
            LogUtil.e("TAG", "...LogUtilout onSuccess...");
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    /**
     * A forced offline immediately repeats loginIM with the stored userSig. An expired signature
     * is only logged, and no new one is requested here.
     */
    private final TIMUserStatusListener mUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            //重连策略
            loginIM();
        }

        @Override
        public void onUserSigExpired() {
            LogUtil.e("TAG", "...UserStatus onUserSigExpired...");
        }
    };

    /**
     * Only disconnections are acted on, and only by reporting them; reconnects and Wi-Fi
     * authentication prompts are ignored.
     */
    private final TIMConnListener mConnListener = new TIMConnListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int i, String s) {
            CustomerErrorUtil.simpleUpload("onDisconnected", "LiveVideoRoomPresenterImpl", s + "..." + i, "");
        }

        @Override
        public void onWifiNeedAuth(String s) {

        }
    };


    public LiveIMPresenterImpl(V view) {
        super(view);
    }

    /**
     * Returns before registering anything if the view or activity is missing; in that case
     * onDestroy has no receiver to unregister. Config and callback are registered under this
     * presenter, the same key onDestroy passes to unregister.
     */
    @Override
    public void init(Intent intent) {
        final IIMView view = getView();
        final A activity = getActivity();
        if (view == null || activity == null) {
            return;
        }

        // mUserId is the operator for mute requests and identifies own control messages and kicks.
        // The room id read here is the one used for HTTP calls and for quitting after a kick.
        mUserId = intent.getStringExtra("userId");
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, "roomId");
        //初始化im
        IMInitializeConfig config = new IMInitializeConfig();

        config.mConnecttionListener = mConnListener;
        config.mLoginCallback = mLoginListener;
        config.mLogoutCallback = mLogoutListener;
        config.mTIMMessageListener = mMessageListener;
        config.mUserStatusListener = mUserStatusListener;

        IMInitialize.getInstance().registerIMConfig(this, config);
        /**
         * 注册sdk初始化回调
         */
        IMInitialize.getInstance().registerInitializeCallback(this, mInitializeCallback);
        /**
         * 监听电话状态
         */
        mPhoneReceiver = new PhoneReceiver(mPhoneStateListener);
        // One receiver covers both incoming-call state changes and outgoing calls; PhoneReceiver
        // maps them to the listener's ringing, idle and off-hook callbacks.
        IntentFilter filter = new IntentFilter();
        //如果是来电
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        //去电
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        activity.registerReceiver(mPhoneReceiver, filter);

        // Removed again in onDestroy; until then every "forbiddenWords" command on the bus
        // triggers a server request.
        ControlDispatcherHelper.registerMessageListener(mControlListener);

    }

    /**
     * Both group operations delegate to the shared ImRoomImpl instance; the callback may be null,
     * as onDestroy and the kick handling pass.
     */
    @Override
    public void applyJoinGroup(String groupId, String strMsg, TIMCallBack callBack) {
        ImRoomImpl.getInstance().applyJoinGroup(groupId, strMsg, callBack);
    }

    @Override
    public void quitGroup(String groupId, TIMCallBack callBack) {
        ImRoomImpl.getInstance().quitGroup(groupId, callBack);
    }

    /**
     * Queries the room's users with order "1" and keeps the returned list for getCurrentUser. On
     * success the list goes both to the view and to UserChangeDispatchHelper listeners; on failure
     * the server error is shown as a toast.
     */
    @Override
    public void onQueryRoomUsers() {
        final A activity = getActivity();
        final IIMView view = getView();
        if(view == null || activity == null){
            return;
        }

        LiveIMApi api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId + "");
        params.put("pageNum", PAGE_NUM + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("order", "1");
        HttpCall<Result<ListVo<RoomUser>>> call = api.queryRoomUsers(params);
        call.enqueue(new LiveCallbackAdapter<Result<ListVo<RoomUser>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<RoomUser>> result, Response<?> rawResponse, Throwable throwable) {
                // super.onResponse runs first; dataCorrect is checked only after it has evaluated
                // the response.
                super.onResponse(result, rawResponse, throwable);
                if(!dataCorrect){
                    if(result != null){
                        ToastWrapperUtil.toast(activity, result.error);
                    }
                    return;
                }

                if(result != null && result.data != null){
                    // Replaces the whole list, but a previously cached mCurrentUser is kept.
                    mRoomUsers = result.data.list;
                    //通知View层
                    view.onRoomUsersChanged(result.data.list);
                    //通知用户层
                    UserChangeDispatchHelper.dispatchRoomUsers(result.data.list);
                }
            }

            // Returning true marks other custom errors as handled here, so the adapter does no
            // further handling of them.
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });
        addCall(call);
    }

    /**
     * Sends a mute request for bundle.userIds, with mUserId as operator and forbidType sent as
     * text. A null bundle, view or activity returns without any dispatch, so listeners hear
     * neither success nor failure in that case.
     */
    @Override
    public void forbidUsers(final ForbidBundle bundle) {
        final A activity = getActivity();
        final IIMView view = getView();
        if(view == null || activity == null || bundle == null){
            return;
        }
        LiveIMApi api = createApi();
        ForbindParams params = new ForbindParams();
        params.roomId = "" + mRoomId;
        params.operator = "" + mUserId;
        params.userIds = bundle.userIds;
        params.forbid = bundle.forbidType+"";
        HttpCall<Result> call = api.postForbidUsers(RequestBody.create(CONTENT_TYPE, params.toJson()));
        call.enqueue(new NegoCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // A null result (for example, a transport failure) is treated as a failed request
                // and dispatched without a toast.
                if(result == null){
                    //通知用户层
                    UserChangeDispatchHelper.dispatchForbidFailed(bundle);
                    return;
                }
                // Only errno 0 counts as success. The bundle is stored and dispatched, and the
                // toast tells users that muted members can turn their microphone back on
                // themselves.
                if(result.errno == 0) {
                    mForbidBundle = bundle;
                    //通知用户层
                    UserChangeDispatchHelper.dispatchForbidSuccess(bundle);
                    //Toast 提示用户
                    ToastWrapperUtil.toast(activity, "操作成功，被静音的成员可以手动打开麦克风");
                }else{
                    //通知用户层
                    UserChangeDispatchHelper.dispatchForbidFailed(bundle);
                    ToastWrapperUtil.toast(activity, result.error);
                }
            }
        });
        addCall(call);
    }

    /**
     * Returns the cached user if set; otherwise it scans mRoomUsers for the first entry whose
     * userId equals getCurrentUserId() and caches it. It returns null before any room-user query
     * succeeds, and when there is no match it searches again on the next call.
     */
    @Override
    public RoomUser getCurrentUser() {
        if (mCurrentUser != null || mRoomUsers == null) {
            return mCurrentUser;
        }

        for (RoomUser roomUser : mRoomUsers) {
            if (roomUser != null && TextUtils.equals(roomUser.userId, getCurrentUserId())) {
                mCurrentUser = roomUser;
                break;
            }
        }
        return mCurrentUser;
    }

    @Override
    public ForbidBundle getForbidBundle() {
        return mForbidBundle;
    }

    /**
     * Publishes the current user's phone status as a "phone" custom message. Status 1 gets the "on
     * a call" text and any other value gets "call ended". Nothing is sent until getCurrentUser
     * finds the user, which requires a successful room-user query listing them.
     */
    @Override
    public void sendCustomMessage(int status) {
        final A activity = getActivity();
        final IIMView view = getView();
        if(activity == null || view == null){
            return;
        }

        RoomUser user = getCurrentUser();
        if (user == null) {
            return;
        }
        LivePhoneInfo content = new LivePhoneInfo();
        content.phoneStatus = status;
        content.desc = status == 1 ? "正在通话中" : "通话已结束";
        content.userName = user.nickname;
        content.topicType = "jiaoyiOnlineSign";
        String bcSource = BaseConstant.getBcsource();

        // The "phone" argument matches the custom command that unPackCustomMsg routes to
        // onMsgPhone; the content travels as JSON of LivePhoneInfo.
        HttpCall<com.ke.negotiate.network.model.Result<LiveCustommsg>> call = createroomApi().sendCustomMsg(bcSource, ""+mRoomId, getCurrentUserId(), "2", "phone", GsonUtils.toJson(content));
        call.enqueue(new NegoCallbackAdapter<com.ke.negotiate.network.model.Result<LiveCustommsg>>(activity) {
            @Override
            public void onResponse(com.ke.negotiate.network.model.Result<LiveCustommsg> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                CustomerErrorUtil.simpleUpload("network failed", "loadMessageHistory", "IM消息记录", throwable);
            }

            // Alerts are suppressed; failures are only uploaded by onError, so a phone-status
            // message that is not delivered is invisible to the user.
            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(com.ke.negotiate.network.model.Result result) {
                return true;
            }
        });
        addCall(call);
    }


    /**
     * Posts a SendMessage as JSON through LiveIMApi, with the same quiet error handling as
     * sendCustomMessage: no alert, failures uploaded.
     */
    private void sendMessage(SendMessage message) {
        final A activity = getActivity();
        final IIMView view = getView();
        if(view == null || activity == null){
            return;
        }

        RequestBody body = RequestBody.create(CONTENT_TYPE, message.toJosn());
        HttpCall<Result<String>> call = createApi().sendMessage(body);
        call.enqueue(new NegoCallbackAdapter<Result<String>>(activity) {
            @Override
            public void onResponse(Result<String> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                CustomerErrorUtil.simpleUpload("network failed", "sendMessage¬", "IM消息发送", throwable);
            }

            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(com.ke.negotiate.network.model.Result result) {
                return true;
            }
        });
        addCall(call);
    }


    /**
     * Stores roomMessage first, because loginIM, the group join, message filtering and onDestroy
     * all read it. Without an activity or imInfo, the SDK is never initialized, and the login
     * chain never starts.
     */
    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean roomMessage) {
        super.onFetchConfigSuccess(roomMessage);
        this.roomMessage = roomMessage;

        final A activity = getActivity();
        if (activity == null) {
            return;
        }
        if (this.roomMessage == null || this.roomMessage.imInfo == null) {
            return;
        }
        LogUtil.e("TAG", "IMInitialize...initialize..");
        IMInitialize.getInstance().initialize(activity, roomMessage.imInfo.sdkAppId);

    }

    @Override
    public void onFetchLiveInfoSuccess(LiveRoomInfo liveInfo) {
        super.onFetchLiveInfoSuccess(liveInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaves the configured room's group, or passes an empty id when no room info was fetched;
        // no callback observes the result.
        quitGroup( roomMessage != null && roomMessage.roomInfo != null ? ("" + roomMessage.roomInfo.roomId) : "", null);

        IMInitialize.getInstance().unregister(this);

        A activity = getActivity();
        if (mPhoneReceiver != null && activity != null) {
            // unregisterReceiver throws for a receiver that was never registered, so the failure
            // is logged instead of breaking teardown.
            try {
                activity.unregisterReceiver(mPhoneReceiver);
            } catch (Exception e) {
                LogUtil.e("LiveIMPresenterImpl", e.getMessage());
            }
        }
        ControlDispatcherHelper.unregisterMessageListener(mControlListener);
    }

    /**
     * Reached from initialize success and from forced offline; logs in with roomMessage.userId and
     * the userSig from imInfo.
     */
    private void loginIM() {
        if (roomMessage != null && roomMessage.roomInfo != null) {
            IMInitialize.getInstance().login("" + roomMessage.userId, roomMessage.imInfo.userSig);
        }
    }

    /**
     * Parses the payload, drops messages for another room, then routes each payload by kind. The
     * room check only applies once room info is known; before that, messages for any room pass.
     * Payloads that are neither control nor custom are ignored.
     */
    private void unPackMessage(String userData) {
        ReceiveMessage message = GsonHelper.praseReceiveMessage(userData);
        if (message == null) {
            return;
        }

        if (roomMessage != null && roomMessage.roomInfo != null && roomMessage.roomInfo.roomId != message.roomId) {
            // 非该房间的消息丢弃
            return;
        }

        if (message.payload == null || message.payload.isEmpty()) {
            return;
        }

        for (Message.Payload payload : message.payload) {

            if (payload.isControlPayload()) {
                //控制消息
                Message.ControlPayload controlPayload = (Message.ControlPayload) payload;

                if (controlPayload.content != null) {
                    unPackControlMsg(message, controlPayload.content);
                }

            } else if (payload.isCustomPayload()) {
                //自定义消息
                Message.CustomPayload customPayload = (Message.CustomPayload) payload;
                if (customPayload.content != null) {
                    unPackCustomMsg(message, customPayload.content);
                }
            }
        }
    }

    /**
     * Maps a custom command to its view callback, parsing content.data into that command's info
     * class. Empty data passes null, and unknown commands are dropped.
     */
    private void unPackCustomMsg(ReceiveMessage message, Message.CustomContent content) {
        final IIMView view = getView();
        if (view == null) {
            return;
        }
        if (content == null || TextUtils.isEmpty(content.command)) {
            return;
        }
        switch (content.command) {
            case "popup":
                view.onMsgPopup(message, content,
                        !TextUtils.isEmpty(content.data) ? GsonUtils.getData(content.data, LivePopupInfo.class) : null);
                break;
            case "inform":
                view.onMsgInform(message, content,
                        !TextUtils.isEmpty(content.data) ? GsonUtils.getData(content.data, LiveInformInfo.class) : null);
                break;
            case "page":
                view.onMsgPage(message, content,
                        !TextUtils.isEmpty(content.data) ? GsonUtils.getData(content.data, LivePageInfo.class) : null);
                break;
            case "phone":
                view.onMsgPhone(message, content,
                        !TextUtils.isEmpty(content.data) ? GsonUtils.getData(content.data, LivePhoneInfo.class) : null);
                break;
            default:
                break;
        }

    }

    /**
     * Maps a control command to its view callback, parsing content.ext into the matching status
     * type when present. Empty ext passes null, and unknown commands are dropped.
     */
    private void unPackControlMsg(ReceiveMessage message, Message.ControlContent content) {
        final IIMView view = getView();
        if (view == null) {
            return;
        }
        if (content == null || TextUtils.isEmpty(content.command)) {
            return;
        }

        // Own messages are dropped unless listed in mProcessCommands; for example, an own
        // "liveStart" is ignored while an own "shareScreen" is shown.
        if (TextUtils.equals(message.fromUserId, mUserId) && !isProcess(content.command)) {
            return;
        }

        switch (content.command) {
            case "enterRoom":
                view.onMsgEnterRoom(message, content);
                break;
            case "leaveRoom":
                view.onMsgLeaveRoom(message, content);
                break;
            case "liveStart":
                view.onMsgStartLive(message, content);
                break;
            case "liveStop":
                view.onMsgStopLive(message, content);
                break;
            case "userOffline":
                view.onMsgUserOffLine(message, content);
                break;
            case "busyline":
                view.onMsgBusyLine(message, content);
                break;
            case "changeAnchor":
                view.onMsgChangeAnchor(message, content,
                        !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, ChangeAnchorInfo.class) : null);
                break;
            case "mobileScreenRecord":
                view.onMsgScreenStatus(message, content,
                        !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, ScreenRecordStatus.class) : null);
                break;
            case "whiteBoardOperation":
                view.onMsgWiteBoardStatus(message, content,
                        !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, WhiteBoardStatus.class) : null);
                break;
            case "shareScreen":
                view.onMsgShareScreenStatus(message, content,
                        !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, ShareScreenStatus.class) : null);
                break;
            case "forbiddenWords":
                view.onMsgForbiddenWords(message, content,
                        !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, ForbiddenWords.class) : null);
                break;
            case "dismissRoom":
                view.onMsgDismissRoom(message, content);
                break;
            case "kickPeople":
                // The view is told about every kick, but only a kick naming mUserId makes this
                // client leave the group, using mRoomId from the intent.
                KickPeople kickPeople = !TextUtils.isEmpty(content.ext) ? GsonUtils.getData(content.ext, KickPeople.class) : null;
                view.onMsgKickPeople(message, content, kickPeople);
                if (kickPeople != null && TextUtils.equals(kickPeople.userId, mUserId)) {
                    //被踢出房间
                    quitGroup("" + mRoomId, null);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Linear lookup in the three-entry list; null or unknown commands return false.
     */
    private boolean isProcess(String command) {
        return mProcessCommands.contains(command);
    }

    /**
     * The service is created on first use and reused, so all room-user, mute and message calls
     * share one instance; createroomApi does the same for the room API.
     */
    private LiveIMApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(LiveIMApi.class);
        }
        return mApi;
    }

    private LiveRoomApi createroomApi() {
        if (mRoomApi == null) {
            mRoomApi = BaseNegoServiceGenerator.createService(LiveRoomApi.class);
        }
        return mRoomApi;
    }

}
