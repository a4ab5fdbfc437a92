/*
 * Runs a live viewing room screen. It fetches a live token and the room detail over HTTP, then
 * builds a LiveController from the stored room detail, registers video, live-node and IM message
 * listeners keyed by the room id, and forwards their events to the view. The calls must come in
 * order: onFetchGuideRoomInfoSuccess stores the detail that requestEnterRoom reads,
 * requestEnterRoom creates the controller that enterRoom uses, and onDestroy releases the
 * controller and unregisters the listeners under the same room id string. The inner listener
 * classes are non-static, so they can reach the presenter's activity, view and controller.
 */
package com.ke.live.basicshowing.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basicshowing.activity.BaseShowingLiveActivity;
import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.entity.Token;
import com.ke.live.basicshowing.network.callback.ShowingCallbackAdapter;
import com.ke.live.basicshowing.network.entity.Result;
import com.ke.live.basicshowing.network.service.ShowingServiceGenerator;
import com.ke.live.basicshowing.presenter.IShowingLivePresenter;
import com.ke.live.basicshowing.view.IShowingLiveView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.DigParams;
import com.ke.live.framework.core.im.IMManager;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.guideroom.basiclib.bean.ControlEventData;
import com.cydetec.guideroom.basiclib.net.GuideRoomApi;
import com.cydetec.guideroom.basiclib.util.EventSender;
import com.cydetec.guideroom.basiclib.util.ShowingConstant;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ShowingLivePresenterImpl<V extends IShowingLiveView, A extends BaseShowingLiveActivity> extends BaseShowingPresenterImpl<V, A> implements IShowingLivePresenter {

    private static final String TAG = "guide_room";

    /**
     * Set by onFetchGuideRoomInfoSuccess. Its roomId, turned into a string, is the key under which
     * each listener is registered in requestEnterRoom and removed in onDestroy.
     */
    private GuideRoomDetail mGuideRoomDetail;
    /**
     * Built lazily by createApi and then reused by loadToken and getRoomDetail.
     */
    private GuideRoomApi mApi;
    private SimpleCloudImpl mShowCloudImpl;
    private ShowingLiveNodeImpl mShowingLiveNodeImpl;
    /**
     * Stays null until requestEnterRoom runs, which is why onDestroy and the stop-live handler
     * check it before use.
     */
    private LiveController controller;

    /**
     * Holds the token from the last successful loadToken.
     */
    private Token mToken;

    public ShowingLivePresenterImpl(V view) {
        super(view);
    }

    @Override
    public void loadToken(final String phoneNum, final String roomId) {
        final A act = getActivity();
        final IShowingLiveView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        act.showLoading();
        mApi = createApi();
        mApi.getLiveToken(phoneNum).enqueue(new ShowingCallbackAdapter<Result<Token>>(act) {
            @Override
            public void onResponse(Result<Token> result, Response<?> response, Throwable throwable) {
                // dataCorrect belongs to the callback adapter and is read only after the adapter's
                // own onResponse has run.
                super.onResponse(result, response, throwable);
                if (dataCorrect && result != null && result.data != null) {
                    mToken = result.data;
                    LiveServiceGeneratorManager.getInstance().setToken(mToken.appKey, mToken.userToken, mToken.userId, roomId);
                    iView.loadTokenSuccess(mToken);
                } else {
                    iView.loadTokenFailed(result);
                    act.closeLoading();
                }
            }
        });
    }

    @Override
    public HttpCall getRoomDetail(String inviteId) {
        return createApi().getRoomDetail(inviteId);
    }

    @Override
    public void loadRoomDetail() {
        final A act = getActivity();
        final IShowingLiveView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        final HttpCall<Result<GuideRoomDetail>> roomDetailCall = getRoomDetail(mDaikanId);
        roomDetailCall.enqueue(new ShowingCallbackAdapter<Result<GuideRoomDetail>>(act) {
            @Override
            public void onResponse(Result<GuideRoomDetail> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect && result != null && result.data != null) {
                    iView.loadGuideRoomDetailSuccess(result.data);
                } else {
                    iView.loadGuideRoomFailed(result);
                    if (act.isLoading()) {
                        act.closeLoading();
                    }
                }
            }
        });
        // Hands the call to the base presenter after it has been enqueued.
        addCall(roomDetailCall);
    }

    @Override
    public void requestEnterRoom() {
        final IShowingLiveView iView = getView();
        VideoCoreParams params = new VideoCoreParams();
        GuideRoomDetail.UserInfo user = mGuideRoomDetail.getCurrentUser();
        if (user != null) {
            params.userRole = user.userPermission;
            params.userId = user.ucId;
            params.nickName = user.name;
            params.avatar = user.avatar;
        }
        params.appScene = 1;
        params.roomId = mGuideRoomDetail.roomId;

        controller = new LiveController(getActivity(), params, new ICloudView() {
            @Override
            public TXCloudVideoView getCloudVideoView(String userId) {
                return iView.getCloudVideoView();
            }
        });

        mShowingLiveNodeImpl = new ShowingLiveNodeImpl();
        // The node and cloud listeners are registered before controller.requestEnterRoom, so they
        // are already in place when enter-room callbacks arrive.
        LiveController.registerLiveNodeListener(String.valueOf(mGuideRoomDetail.roomId), mShowingLiveNodeImpl);
        mShowCloudImpl = new ShowingCloudImpl();
        VideoManager.getInstance().registerCloudListener(String.valueOf(mGuideRoomDetail.roomId), mShowCloudImpl);
        Map<String, String> ctx = new HashMap<>();
        // A current role of "host" gives userType "1". Any other value, including null, gives "2".
        ctx.put("userType", "host".equals(mGuideRoomDetail.curUserRole) ? "1" : "2");
        List<String> entityCodes = new ArrayList<>();
        // A one-element list holding the project name, stored in the context as JSON.
        entityCodes.add(mGuideRoomDetail.houseInfo.projectName);
        ctx.put("entityCodes", DataParseUtil.toJson(entityCodes));
        // The analytics business data must be set before the room is requested, so that requests
        // made while entering carry it.
        DigParams.BizData bizData = DigParams.buildBizData(params.userId, String.valueOf(params.roomId), mGuideRoomDetail.curUserRole, mDaikanId, ctx);
        DigParams.getInstance().setBizData(bizData);
        controller.requestEnterRoom();

        MessageManager.getInstance().registerMessageListener(String.valueOf(mGuideRoomDetail.roomId), new LookControlMessageImpl());
        // The forced-offline toast is shown only in debug builds, and an expired user signature is
        // ignored.
        IMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                if (LogUtil.isDebug()) {
                    ToastWrapperUtil.toast(getActivity(), "您已被强制掉线");
                }
            }

            @Override
            public void onUserSigExpired() {
            }
        });

        IMManager.getInstance().setConnecttionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
                if (LogUtil.isDebug()) {
                    ToastWrapperUtil.toast(getActivity(), "您已掉线");
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        });
    }

    @Override
    public void enterRoom() {
        controller.enterRoom();
    }

    @Override
    public void exitRoom() {
        VideoManager.getInstance().exitRoom();
    }

    @Override
    public void onFetchGuideRoomInfoSuccess(GuideRoomDetail info) {
        // The base handler runs before the detail is stored here.
        super.onFetchGuideRoomInfoSuccess(info);
        mGuideRoomDetail = info;
    }


    protected GuideRoomApi createApi() {
        // Creates the service once and returns the same instance on every later call.
        if (mApi == null) {
            mApi = ShowingServiceGenerator.createService(GuideRoomApi.class);
        }
        return mApi;
    }

    /**
     * Video-connection callbacks: each toast is shown in the center of the screen, and the view is
     * notified only if it is still attached.
     */
    public class ShowingCloudImpl extends SimpleCloudImpl {

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            LogUtil.d(TAG, "onConnectionRecovery");
            ToastWrapperUtil.toastInCenter(getActivity(), "连接已恢复");
            if (getView() != null) {
                getView().onConnectionRecovery();
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int i, String s) {
            super.onConnectOtherRoom(userId, i, s);
            LogUtil.d(TAG, "onConnectOtherRoom");
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            LogUtil.d(TAG, "onConnectionLost");
            ToastWrapperUtil.toastInCenter(getActivity(), "连接已断开,请检查网络连接");
            if (getView() != null) {
                getView().onConnectionLost();
            }
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            LogUtil.d(TAG, "onTryToReconnect");
            ToastWrapperUtil.toastInCenter(getActivity(), "正在尝试重连，请确保网络连接正常");
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            /**
             * 接入方后台日志服务
             *
             */
            int b_logkey = "a_app".equals(ShowingConstant.getPidValue()) ? 3 : 2;
            CustomerError.upload(b_logkey, "GUIDE_ROOM", "onError:", "TRTC error", "errCode:" + errCode + "errMsg:" + errMsg);
        }
    }

    /**
     * Passes the room configuration to the view once entering the room succeeds.
     */
    public class ShowingLiveNodeImpl extends SimpleLiveNodeImpl {

        @Override
        public void onEnterRoomSuccess(RoomConfig roomConfig) {
            super.onEnterRoomSuccess(roomConfig);
            if (getView() != null) {
                getView().onSelfEnterRoom(roomConfig);
            }
        }
    }

    /**
     * Handles IM messages for the room. Custom messages are filtered down to look-control
     * commands, and room-control messages are passed to the view after the base handler runs.
     */
    public class LookControlMessageImpl extends SimpleMessageImpl {
        @Override
        public void onMsgCustom(ReceiveMessage receiveMessage, Message.CustomContent customContent) {
            super.onMsgCustom(receiveMessage, customContent);
            // Ignores null content, an empty command and any bizType other than "lookControl".
            if (customContent == null || TextUtils.isEmpty(customContent.command) || !TextUtils.equals("lookControl", customContent.bizType)) {
                return;
            }
            ControlEventData eventData = null;
            // The payload is optional: with empty data, eventData stays null and is still passed
            // on.
            if (!TextUtils.isEmpty(customContent.data)) {
                eventData = GsonUtils.getData(customContent.data, ControlEventData.class);
            }
            // EventSender decides whether this command may be synced, and the message is dropped
            // if it says no.
            if (!EventSender.getInstance().canSync(customContent.command, false)) {
                return;
            }
            // EventSender sees the event before the view does.
            EventSender.getInstance().onReceiveMessage(receiveMessage, customContent, eventData);
            getView().onMsgLookControlEvent(receiveMessage, customContent, eventData);
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, EnterRoom enterRoom) {
            super.onMsgEnterRoom(receiveMessage, controlContent, enterRoom);
            getView().onMsgEnterRoom(receiveMessage, controlContent, enterRoom);
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LeaveRoom leaveRoom) {
            super.onMsgLeaveRoom(receiveMessage, controlContent, leaveRoom);
            getView().onMsgLeaveRoom(receiveMessage, controlContent, leaveRoom);
        }

        @Override
        public void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent controlContent) {
            super.onMsgUserOffLine(receiveMessage, controlContent);
            getView().onMsgUserOffLine(receiveMessage, controlContent);
        }

        @Override
        public void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent) {
            super.onMsgDismissRoom(receiveMessage, controlContent);
            getView().onMsgDismissRoom(receiveMessage, controlContent);
        }

        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LiveStopInfo liveStopInfo) {
            super.onMsgStopLive(receiveMessage, controlContent, liveStopInfo);
            if (controller != null) {
                controller.stopConnectMic();
                if (controller.getIMController() != null) {
                    controller.getIMController().onRelease();
                }
            }
            getView().onMsgStopLive(receiveMessage, controlContent, liveStopInfo);
        }

    }

    /**
     * Returns null until requestEnterRoom has run.
     */
    public LiveController getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onRelease();
        }
        if (mGuideRoomDetail != null) {
            LiveController.unregisterLiveNodeListener(String.valueOf(mGuideRoomDetail.roomId));
            VideoManager.getInstance().unRegisterCloudListener(String.valueOf(mGuideRoomDetail.roomId));
            MessageManager.getInstance().unRegisterMessageListener(String.valueOf(mGuideRoomDetail.roomId));
        }
    }
}
