/*
 * Runs a live room's chat on top of the IM SDK and the live HTTP API. When the room config
 * arrives, the IM credentials and the room id go to IMManager. addMessageListener then installs
 * one TIMMessageListener that keeps only the group messages whose peer is the room id and hands
 * them to MessageManager, which fans them out to the room's OnMessageListeners. Outgoing messages
 * are built by MessageGenerateHelper and posted over HTTP, not through the SDK, and a single
 * OnSendMessageListener hears the result. History, forbid, kick and forbidden-state requests share
 * the lazily built IMApi and report through OnCommonCallback.
 */
package com.ke.live.controller.im;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.controller.AbstractController;
import com.ke.live.controller.LiveCoreParams;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.api.IMApi;
import com.ke.live.controller.im.entity.ForbiddenState;
import com.ke.live.controller.im.entity.ForbindParams;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.MessageHistorys;
import com.ke.live.controller.im.entity.SendMessage;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.KickUsersRequestBody;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.im.IMManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The chat of a live room: logs in to IM and joins the room's group once the room config is
 * known, hands the group's messages to MessageManager, and sends, loads, forbids and kicks
 * through the live API.
 */
public class IMController extends AbstractController {
    /**
     * Built by createApi on first use and reused for every later request; createApi is protected,
     * so a subclass can supply another IMApi.
     */
    private IMApi mApi;
    /**
     * The only send listener; each response reads this field when it arrives, so a listener set
     * after a send still hears that send's result.
     */
    private OnSendMessageListener mSendMessageListener;
    /**
     * At most one per controller: the first addMessageListener creates it, and onRelease removes
     * it from TIMManager and nulls it.
     */
    private TIMMessageListener mTIMMessageListener;

    public IMController(Context context, LiveCoreParams params) {
        super(context, params);
    }

    /**
     * Logs in to IM with the room config's IM info and joins the room's group.
     */
    @Override
    public void onFetchRoomConfigSuccess(RoomConfig config) {
        // The base call runs before the null checks, so it happens even when config or its imInfo
        // is null and IM init is skipped.
        super.onFetchRoomConfigSuccess(config);
        if (config == null || config.imInfo == null) {
            return;
        }
        // The group id given here is the room id as a string, for example room 1024 gives "1024".
        // The message filter compares against the same string and onRelease quits it.
        IMManager.getInstance().init(mContext, config.imInfo.sdkAppId, getCurrentUserId(),
                config.imInfo.userSig, String.valueOf(getRoomId()));
    }

    /**
     * Registers the listener for this room with MessageManager and starts passing the room
     * group's IM messages on to it.
     */
    public void addMessageListener(OnMessageListener listener) {
        // The TIM listener made on the first call keeps this value for its filter.
        final String roomId = String.valueOf(getRoomId());
        MessageManager.getInstance().registerMessageListener(roomId, listener);
        // Later calls only add MessageManager listeners; the one TIM listener already dispatches
        // to every listener of the room.
        if (mTIMMessageListener == null) {
            mTIMMessageListener = new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> list) {
                    List<TIMMessage> roomMessages = new ArrayList<>();
                    for (TIMMessage message : list) {
                        // Null messages and messages without a conversation are dropped, not
                        // dispatched.
                        TIMConversation conversation = message == null ? null : message.getConversation();
                        // Only group conversations whose peer equals the room id pass; other
                        // conversation types and other groups are left to other TIM listeners.
                        if (conversation != null && conversation.getType() == TIMConversationType.Group
                                && TextUtils.equals(conversation.getPeer(), roomId)) {
                            roomMessages.add(message);
                        }
                    }
                    // An empty batch is not dispatched, so room listeners never get an empty list
                    // from here.
                    if (!roomMessages.isEmpty()) {
                        MessageManager.getInstance().dispatch(roomId, roomMessages);
                    }
                    // Other listeners (other rooms) get the messages too.
                    return false;
                }
            };
            TIMManager.getInstance().addMessageListener(mTIMMessageListener);
        }
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /**
     * Sends a chat text from the current user.
     */
    public void sendMessage(String text) {
        // Null or empty text sends nothing, and the send listener hears nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Message.FromUserInfo fromUserInfo = MessageGenerateHelper.generateFromUserInfo(getNickName(), getAvatar(), getUserRole());
        sendMessage(MessageGenerateHelper.generateTextMessage(getRoomId(), getCurrentUserId(), fromUserInfo, text));
    }

    /**
     * Sends the message through the server, which passes it to the room's group; the send
     * listener hears the outcome.
     */
    public void sendMessage(final Message message) {
        // Null is ignored without telling the send listener.
        if (message == null) {
            return;
        }
        // Every message is built by MessageGenerateHelper, which makes SendMessages.
        final SendMessage sendMessage = (SendMessage) message;
        RequestBody body = RequestBody.create(CONTENT_TYPE, sendMessage.toJosn());
        HttpCall<Result<String>> call = createApi().sendMessage(body);
        call.enqueue(new LiveCallbackAdapter<Result<String>>() {
            @Override
            public void onResponse(Result<String> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // onRelease clears the listener, so responses that arrive after release are
                // dropped.
                if (mSendMessageListener == null) {
                    return;
                }
                if (dataCorrect) {
                    mSendMessageListener.onSuccess(sendMessage);
                } else {
                    // With no parsed result, for example a failed network call, the listener gets
                    // onError(-1, "unknow", message). A result whose error text is empty keeps its
                    // errno but gets the same text.
                    mSendMessageListener.onError(result != null ? result.errno : -1,
                            result != null && !TextUtils.isEmpty(result.error) ? result.error : "unknow", sendMessage);
                }
            }
        });
        addCall(call);
    }

    /**
     * Sends a custom (control) message from the current user to the room.
     */
    public void sendCustomMessage(String command, String bizType, String data) {
        // Unlike sendMessage(String), nothing is checked here; the message goes with request type
        // REQ_MSG_TYPE_SYS.
        Message.FromUserInfo fromUserInfo = MessageGenerateHelper.generateFromUserInfo(getNickName(), getAvatar(), getUserRole());
        sendMessage(MessageGenerateHelper.generateCustomMessage(getRoomId(), getCurrentUserId(), fromUserInfo, command, bizType, data));
    }

    /**
     * One page of the room's chat history.
     */
    public void loadHistory(int pageNum, int pageSize, int requestMsgType, final OnCommonCallback<MessageHistorys> callback) {
        // Every query value goes as a string, for example pageNum 2 and pageSize 20 become "2" and
        // "20", next to the room and user ids.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(getRoomId()));
        params.put("userId", getCurrentUserId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("requestMsgType", String.valueOf(requestMsgType));
        HttpCall<Result<MessageHistorys>> call = createApi().getMessageHistory(params);
        call.enqueue(new LiveCallbackAdapter<Result<MessageHistorys>>() {
            @Override
            public void onResponse(Result<MessageHistorys> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The adapter's dataCorrect flag and the result go to the shared handleRespose, as
                // in forbid, kickUser and getForbiddenState.
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    /**
     * Forbids (or allows again) the users of the params to speak.
     */
    public void forbid(ForbindParams params, final OnCommonCallback<Object> callback) {
        RequestBody body = RequestBody.create(CONTENT_TYPE, params.toJson());
        HttpCall<Result> call = createApi().postForbidUsers(body);
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    /**
     * Puts the users out of the room; the callback may be null.
     */
    public void kickUser(List<Long> userIds, final OnCommonCallback<RoomConfig> callback) {
        // Sender and room come from the controller, so callers give only the target ids.
        KickUsersRequestBody body = new KickUsersRequestBody();
        body.userIds = userIds;
        body.fromUserId = getCurrentUserId();
        body.roomId = getRoomId();
        HttpCall<Result<RoomConfig>> call = createApi().kickUsers(body);
        call.enqueue(new LiveCallbackAdapter<Result<RoomConfig>>() {
            @Override
            public void onResponse(Result<RoomConfig> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    /**
     * Whether the current user may speak in the room.
     */
    public void getForbiddenState(final OnCommonCallback<ForbiddenState> callback) {
        // Room and user id go as direct call arguments, not in a body or a map.
        HttpCall<Result<ForbiddenState>> call = createApi().getForbiddenState(getRoomId(), getCurrentUserId());
        call.enqueue(new LiveCallbackAdapter<Result<ForbiddenState>>() {
            @Override
            public void onResponse(Result<ForbiddenState> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    /**
     * Stops passing IM messages on and leaves the room's group.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        // Removing and nulling the listener lets a later addMessageListener install a fresh TIM
        // listener.
        if (mTIMMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(mTIMMessageListener);
            mTIMMessageListener = null;
        }
        // Leaves the same room-id group that onFetchRoomConfigSuccess passed to IMManager.
        IMManager.getInstance().quitGroup(String.valueOf(getRoomId()));
        mSendMessageListener = null;
    }

    protected IMApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(IMApi.class);
        }
        return mApi;
    }
}
