/*
 * Connects a live room screen to the room's group IM channel and to the room's HTTP API. init
 * reads the user and room ids from the intent, registers the IM listeners and a phone-state
 * receiver. Once onFetchConfigSuccess supplies the room config, the chain runs SDK initialize,
 * then mInitializeCallback, then loginIM, then mLoginListener, which joins the group. Incoming
 * custom group system messages are decoded, filtered by room and sender, and dispatched by command
 * to the view. HTTP calls are kept in calls so onDestroy can cancel them before leaving the group
 * and unregistering every listener.
 */
package com.ke.negotiate.presenter.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ke.live.boardcast.PhoneReceiver;
import com.ke.live.im.LiveIMApi;
import com.ke.live.im.core.ICommonCallback;
import com.ke.live.im.core.IMInitialize;
import com.ke.live.im.core.IMInitializeConfig;
import com.ke.live.im.core.ImRoomImpl;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.SendMessage;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.negotiate.entity.ForbidBundle;
import com.ke.negotiate.entity.ForbindParams;
import com.ke.negotiate.helper.ControlDispatcherHelper;
import com.ke.negotiate.helper.GsonHelper;
import com.ke.negotiate.helper.MessageGenerateHelper;
import com.ke.negotiate.helper.UserChangeDispatchHelper;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.presenter.ILiveIMRoomPresenter;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.utils.MainThreadHandler;
import com.ke.negotiate.view.ILiveIMRoomView;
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

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class LiveIMRoomPresenterImpl implements ILiveIMRoomPresenter {
    /**
     * JSON media type used for the request bodies built in forbidUsers and sendMessage.
     */
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/json;charset=UTF-8");
    /**
     * onQueryRoomUsers always asks for page PAGE_NUM with PAGE_SIZE entries (page 1, 10 members);
     * no later page is requested here.
     */
    private static final int PAGE_SIZE = 10;
    private static final int PAGE_NUM = 1;
    /**
     * Held weakly so the presenter does not keep the screen alive; getView returning null means
     * the screen is gone, and most methods then return early.
     */
    private WeakReference<ILiveIMRoomView> mView;
    private LiveIMApi mApi;
    /**
     * Read from the "roomId" intent extra, with 0 passed to ExtraUtil for the case where it is
     * absent; used in HTTP params and when this user is kicked.
     */
    private int mRoomId;
    /**
     * Filled lazily by getCurrentUser from mRoomUsers and kept once found.
     */
    private RoomUser mCurrentUser;
    private List<RoomUser> mRoomUsers;
    private String mUserId;
    /**
     * Last bundle whose forbid request returned errno 0; returned by getForbidBundle.
     */
    private ForbidBundle mForbidBundle;
    private PhoneReceiver mPhoneReceiver;
    /**
     * Config from onFetchConfigSuccess; supplies the SDK app id, the login user id and signature,
     * and the group id used to join and quit.
     */
    private VideoRoomConfigBean roomMessage;
    /**
     * Every enqueued request is added here so onDestroy can cancel them all.
     */
    private List<HttpCall> calls = new ArrayList<>();

    /**
     * Walks each batch from last to first, skipping null and self-sent messages. Only GroupSystem
     * elements of the custom-info subtype are decoded, from UTF-8 bytes, and unpacked. A parse
     * failure is reported for that element alone, so the remaining elements and messages still get
     * processed. Returns false for every batch.
     */
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                TIMMessage msg = list.get(i);
                if (msg == null || msg.isSelf()) {
                    continue;
                }
                for (int index = 0; index < msg.getElementCount(); index++) {
                    TIMElem elem = msg.getElement(index);
                    if (elem != null && elem.getType() == TIMElemType.GroupSystem
                            && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
                        try {
                            String data = new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8);
                            unPackMessage(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomerErrorUtil.simpleUpload("unPackMessage failed", "LiveVideoRoomPresenterImpl", "onNewMessages", e);
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Commands that are still handled when the sender is this user; any other command from this
     * user is dropped in unPackControlMsg.
     */
    List<String> mProcessCommands = new ArrayList<String>() {{
        add("dismissRoom");
        add("shareScreen");
    }};

    /**
     * Only the "forbiddenWords" key is handled: the JSON under "key_bundle" is parsed into a
     * ForbidBundle and passed to forbidUsers, which returns at once if parsing gave null.
     */
    private final ControlDispatcherHelper.OnControlListener mControlListener = new ControlDispatcherHelper.OnControlListener() {
        @Override
        public void onControl(String key, Bundle bundle) {
            if (TextUtils.equals(key, "forbiddenWords")) {
                String data = bundle.getString("key_bundle");
                ForbidBundle forbidBundle = GsonUtils.getData(data, ForbidBundle.class);
                forbidUsers(forbidBundle);
            }
        }
    };


    /**
     * Second step of the IM chain: a successful SDK initialize leads to login. A failure is only
     * reported with its code, so no login follows.
     */
    final ICommonCallback<Void> mInitializeCallback = new ICommonCallback<Void>() {
        @Override
        public void onError(int i, String s) {
            CustomerErrorUtil.simpleUpload("Initialize failed", "LiveVideoRoomPresenterImpl", "desc.." + i, "");
        }

        @Override
        public void onSuccess(Void aVoid) {
            loginIM();
        }
    };

    /**
     * When the phone goes off-hook, a busy-line message is sent to the room over HTTP. The idle
     * and ringing states do nothing.
     */
    private final PhoneReceiver.IPhoneStateListener mPhoneStateListener = new PhoneReceiver.IPhoneStateListener() {
        @Override
        public void onOffHook() {
            sendBusyLineMessage();
        }

        @Override
        public void onIdel() {

        }

        @Override
        public void onRinging(String phoneNumber) {
        }
    };

    /**
     * After login, the presenter joins the group named by the config's room id with an empty
     * reason. Without a config nothing is joined, and the join result is only logged or reported.
     */
    private final TIMCallBack mLoginListener = new TIMCallBack() {
        @Override
        public void onError(int i, String s) {
            CustomerErrorUtil.simpleUpload("onError", "LiveVideoRoomPresenterImpl", "im login error", "im login error");
        }

        @Override
        public void onSuccess() {
            Log.e("TAG", "Login onSuccess");
            if (roomMessage == null || roomMessage.roomInfo == null) {
                return;
            }
            applyJoinGroup("" + roomMessage.roomInfo.roomId, "", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    CustomerErrorUtil.simpleUpload("applyJoinGroup failed", "LiveVideoRoomPresenterImpl", s + "..." + i, "");
                }

                @Override
                public void onSuccess() {
                    Log.e("TAG", "applyJoinGroup...onSuccess...");
                }
            });
        }
    };

    private final TIMCallBack mLogoutListener = new TIMCallBack() {
        @Override
        public void onSuccess() {
            Log.e("TAG", "...Logout onSuccess...");
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    /**
     * A forced offline triggers loginIM again with the same config. An expired signature is only
     * logged.
     */
    private final TIMUserStatusListener mUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            loginIM();
        }

        @Override
        public void onUserSigExpired() {
            Log.e("TAG", "...UserStatus onUserSigExpired...");
        }
    };

    /**
     * Only disconnects are acted on, by reporting their code and description.
     */
    private final TIMConnListener mConnListener = new TIMConnListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int i, String s) {
            CustomerErrorUtil.simpleUpload("onDisconnected", "LiveVideoRoomPresenterImpl", "" + s + "..." + i, "");
        }

        @Override
        public void onWifiNeedAuth(String s) {

        }
    };


    public LiveIMRoomPresenterImpl(ILiveIMRoomView view) {
        mView = new WeakReference<>(view);
    }


    @Override
    public void init(Intent intent) {
        ILiveIMRoomView view = getView();
        LiveRoomActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        mUserId = intent.getStringExtra("userId");
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"roomId"});

        IMInitializeConfig config = new IMInitializeConfig();
        config.mConnecttionListener = mConnListener;
        config.mLoginCallback = mLoginListener;
        config.mLogoutCallback = mLogoutListener;
        config.mTIMMessageListener = mMessageListener;
        config.mUserStatusListener = mUserStatusListener;
        // Both registrations are keyed by this presenter, and onDestroy releases them with
        // unregister(this).
        IMInitialize.getInstance().registerIMConfig(this, config);
        IMInitialize.getInstance().registerInitializeCallback(this, mInitializeCallback);

        mPhoneReceiver = new PhoneReceiver(mPhoneStateListener);
        // 动态注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Registered on the activity, so onDestroy must reach the same activity to unregister it.
        activity.registerReceiver(mPhoneReceiver, intentFilter);
        ControlDispatcherHelper.registerMessageListener(mControlListener);
    }


    @Override
    public void applyJoinGroup(String roomId, String joinReason, TIMCallBack timCallBack) {
        ImRoomImpl.getInstance().applyJoinGroup(roomId, joinReason, timCallBack);
    }


    @Override
    public void quitGroup(String roomId, TIMCallBack timCallBack) {
        ImRoomImpl.getInstance().quitGroup(roomId, timCallBack);
    }


    @Override
    public void onQueryRoomUsers() {
        LiveRoomActivity act = getActivity();
        ILiveIMRoomView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        LiveIMApi api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);
        params.put("pageNum", PAGE_NUM + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("order", "1");
        HttpCall<Result<ListVo<RoomUser>>> call = api.queryRoomUsers(params);
        call.enqueue(new LiveCallbackAdapter<Result<ListVo<RoomUser>>>(act) {
            @Override
            public void onResponse(Result<ListVo<RoomUser>> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
                // dataCorrect is set by the superclass onResponse. When it is false, the server
                // error text is shown only if a body came back.
                if (!dataCorrect) {
                    if (body != null) {
                        ToastWrapperUtil.toast(act, body.error);
                    }
                    return;
                }
                if (body != null && body.data != null) {
                    mRoomUsers = body.data.list;
                    iView.onRoomUsersChanged(body.data.list);
                    UserChangeDispatchHelper.dispatchRoomUsers(body.data.list);
                }
            }

            @Override
            public boolean onOtherCustomError(Result body) {
                return true;
            }
        });
        // Kept for cancellation in onDestroy.
        calls.add(call);
    }


    @Override
    public void forbidUsers(ForbidBundle user) {
        LiveRoomActivity act = getActivity();
        if (getView() == null || act == null || user == null) return;
        LiveIMApi api = createApi();
        ForbindParams params = new ForbindParams();
        params.roomId = "" + mRoomId;
        params.operator = "" + mUserId;
        params.userIds = user.userIds;
        params.forbid = "" + user.forbidType;
        HttpCall<Result> call = api.postForbidUsers(RequestBody.create(CONTENT_TYPE, params.toJson()));
        call.enqueue(new NegoCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
                if (body == null) {
                    UserChangeDispatchHelper.dispatchForbidFailed(user);
                    return;
                }
                if (body.errno == 0) {
                    mForbidBundle = user;
                    UserChangeDispatchHelper.dispatchForbidSuccess(user);
                    ToastWrapperUtil.toast(act,
                            "\u64cd\u4f5c\u6210\u529f\uff0c\u88ab\u9759\u97f3\u7684\u6210\u5458\u53ef\u4ee5\u624b\u52a8\u6253\u5f00\u9ea6\u514b\u98ce");
                } else {
                    UserChangeDispatchHelper.dispatchForbidFailed(user);
                    ToastWrapperUtil.toast(act, body.error);
                }
            }
        });
        calls.add(call);
    }

    @Override
    public RoomUser getCurrentUser() {
        if (mCurrentUser == null && mRoomUsers != null) {
            for (RoomUser user : mRoomUsers) {
                if (user == null || !TextUtils.equals(user.userId, mUserId)) {
                    continue;
                }
                mCurrentUser = user;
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
     * Serializes the message and posts it. Alerts are suppressed and the response body is ignored;
     * network errors are only reported.
     */
    private void sendMessage(SendMessage message) {
        LiveRoomActivity activity = getActivity();
        if (getView() == null || activity == null) {
            return;
        }
        RequestBody requestBody = RequestBody.create(CONTENT_TYPE, message.toJosn());
        LiveIMApi api = createApi();
        HttpCall<Result<String>> call = api.sendMessage(requestBody);
        call.enqueue(new NegoCallbackAdapter<Result<String>>(activity) {

            @Override
            public void onResponse(Result<String> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
            }

            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                CustomerErrorUtil.simpleUpload("network failed", "sendMessage¬", "IM消息发送", throwable);
            }

            @Override
            public boolean onOtherCustomError(com.ke.negotiate.network.model.Result body) {
                return true;
            }
        });
        calls.add(call);
    }

    @Override
    public void onFetchConfigSuccess(VideoRoomConfigBean roomMessage) {
        this.roomMessage = roomMessage;
        LiveRoomActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (this.roomMessage != null && this.roomMessage.imInfo != null) {
            Log.e("TAG", "IMInitialize...initialize..");
            IMInitialize.getInstance().initialize(activity, this.roomMessage.imInfo.sdkAppId);
        }
    }


    /**
     * The current user may be null here if the member list has not been loaded yet.
     */
    private void sendBusyLineMessage() {
        sendMessage(MessageGenerateHelper.generateBusyLineMessage(mRoomId, getCurrentUser()));
    }

    @Override
    public void onDestroy() {

        String roomId = "";
        if (roomMessage != null && roomMessage.roomInfo != null) {
            roomId = roomMessage.roomInfo.roomId + "";
        }
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        MainThreadHandler.cancelAllRunnables(getTaskTag());
        quitGroup(roomId, null);
        IMInitialize.getInstance().unregister(this);
        LiveRoomActivity activity = getActivity();
        if (mPhoneReceiver != null && activity != null) {
            activity.unregisterReceiver(mPhoneReceiver);
        }
        ControlDispatcherHelper.unregisterMessageListener(mControlListener);
    }


    /**
     * Does nothing until a config with roomInfo has arrived; logs in with the config's user id and
     * signature.
     */
    private void loginIM() {
        if (roomMessage != null && roomMessage.roomInfo != null) {
            IMInitialize.getInstance().login("" + roomMessage.userId, roomMessage.imInfo.userSig);
        }
    }

    /**
     * When a config is known, messages for another room are dropped: for example, config room 5
     * and message room 7 means the message is ignored. Non-control payloads and control payloads
     * without content are skipped. Each remaining control payload is dispatched in order.
     */
    private void unPackMessage(String data) {
        ReceiveMessage message = GsonHelper.praseReceiveMessage(data);
        if (message == null) {
            return;
        }
        if (roomMessage != null && roomMessage.roomInfo != null && roomMessage.roomInfo.roomId != message.roomId) {
            return;
        }
        if (message.payload != null && !message.payload.isEmpty()) {
            for (Message.Payload payload : message.payload) {
                if (!payload.isControlPayload()) {
                    continue;
                }
                Message.ControlPayload controlPayload = (Message.ControlPayload) payload;
                if (controlPayload.content != null) {
                    unPackControlMsg(message, controlPayload.content);
                }
            }
        }
    }

    /**
     * Ignores empty commands. A message from this user is dropped unless its command is in
     * mProcessCommands, so this user's own "enterRoom" is ignored but its own "dismissRoom"
     * reaches the view. A command matching no case does nothing.
     */
    private void unPackControlMsg(ReceiveMessage receiveMessage, Message.ControlContent content) {
        ILiveIMRoomView view = getView();
        if (view == null) {
            return;
        }
        if (content == null || TextUtils.isEmpty(content.command)) {
            return;
        }

        if (TextUtils.equals(receiveMessage.fromUserId, mUserId) && !isProcess(content.command)) {
            return;
        }

        switch (content.command) {
            case "enterRoom":
                view.onMsgEnterRoom(receiveMessage, content);
                break;
            case "leaveRoom":
                view.onMsgLeaveRoom(receiveMessage, content);
                break;
            case "liveStart":
                view.onMsgStartLive(receiveMessage, content);
                break;
            case "liveStop":
                view.onMsgStopLive(receiveMessage, content);
                break;
            case "userOffline":
                view.onMsgUserOffLine(receiveMessage, content);
                break;
            case "busyline":
                view.onMsgBusyLine(receiveMessage, content);
                break;
            case "kickPeople":
                // ext is optional JSON; when it is empty the view receives null.
                KickPeople kickPeople = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    kickPeople = GsonUtils.getData(content.ext, KickPeople.class);
                }
                view.onMsgKickPeople(receiveMessage, content, kickPeople);
                // When the kicked user is this user, the presenter leaves the group using the
                // intent's room id.
                if (kickPeople != null && TextUtils.equals(kickPeople.userId, mUserId)) {
                    quitGroup("" + mRoomId, null);
                }
                break;
            case "dismissRoom":
                view.onMsgDismissRoom(receiveMessage, content);
                break;
            case "forbiddenWords":
                ForbiddenWords forbiddenWords = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    forbiddenWords = GsonUtils.getData(content.ext, ForbiddenWords.class);
                }
                view.onMsgForbiddenWords(receiveMessage, content, forbiddenWords);
                break;
            case "shareScreen":
                ShareScreenStatus status = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    status = GsonUtils.getData(content.ext, ShareScreenStatus.class);
                }
                view.onMsgShareScreenStatus(receiveMessage, content, status);
                break;
        }
    }

    private boolean isProcess(String command) {
        return mProcessCommands.contains(command);
    }

    private ILiveIMRoomView getView() {
        return mView == null ? null : mView.get();
    }

    private LiveRoomActivity getActivity() {
        ILiveIMRoomView view = getView();
        return view == null ? null : view.getActivity();
    }

    /**
     * Creates the service once and reuses it for every request.
     */
    private LiveIMApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(LiveIMApi.class);
        }
        return mApi;
    }

    /**
     * Tag built from this instance's hash code; onDestroy uses it to cancel the runnables queued
     * under it.
     */
    private Object getTaskTag() {
        return "LiveIMRoomPresenterImpl@" + Integer.toHexString(this.hashCode());
    }
}
