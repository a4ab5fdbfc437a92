/*
 * Drives a guided-viewing live room: it fetches a token and the room detail over HTTP, then builds
 * a LiveController from the current user and registers live-node, cloud audio/video and IM message
 * listeners that forward events to the view. Callers need this order: loadToken, then
 * loadRoomDetail, then onFetchGuideRoomInfoSuccess must store the detail before requestEnterRoom
 * reads it. The controller field is shared by entering, the stop-live message handler and
 * onDestroy. onDestroy releases the controller and removes each listener using the same room-id
 * string it was registered under. Each HTTP callback reads the adapter's dataCorrect flag after
 * super.onResponse has run.
 */
package com.ke.live.showing.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.KickPeople;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.DigParams;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.showing.activity.BaseShowingLiveActivity;
import com.ke.live.showing.entity.GuideRoomDetail;
import com.ke.live.showing.entity.Token;
import com.ke.live.showing.network.callback.ShowingCallbackAdapter;
import com.ke.live.showing.network.entity.Result;
import com.ke.live.showing.network.service.ShowingServiceGenerator;
import com.ke.live.showing.presenter.IShowingLivePresenter;
import com.ke.live.showing.utils.ShowingConstant;
import com.ke.live.showing.view.IShowingLiveView;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.guideroom.bean.ControlEventData;
import com.cydetec.guideroom.bean.PreemptBean;
import com.cydetec.guideroom.net.GuideRoomApi;
import com.cydetec.guideroom.utils.EventSender;
import com.cydetec.guideroom.utils.RoomStatus;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ShowingLivePresenterImpl<V extends IShowingLiveView, T extends BaseShowingLiveActivity>
        extends BaseShowingPresenterImpl<V, T> implements IShowingLivePresenter {

    /**
     * Log tag used by the cloud callbacks.
     */
    private static final String TAG = "guide_room";
    /**
     * Built in requestEnterRoom and null until then, which is why enterRoom, the stop-live handler
     * and onDestroy check it first.
     */
    private LiveController controller;
    /**
     * Holds the ShowingCloudImpl registered with VideoManager for the current room.
     */
    private SimpleCloudImpl mShowCloudImpl;
    private ShowingLiveNodeImpl mShowingLiveNodeImpl;
    /**
     * Set only on a successful loadToken; its fields are also pushed into
     * LiveServiceGeneratorManager.
     */
    private Token mToken;
    /**
     * Set only by onFetchGuideRoomInfoSuccess; requestEnterRoom reads it with no null check, so it
     * must be stored first.
     */
    private GuideRoomDetail mGuideRoomDetail;
    /**
     * Created lazily by createApi and reused by every request.
     */
    private GuideRoomApi mApi;

    public ShowingLivePresenterImpl(V v) {
        super(v);
    }


    @Override
    public void loadToken(String daikanId) {
        T activity = getActivity();
        V view = getView();
        // With no activity or view, no request is sent and no callback reaches the view.
        if (activity == null || view == null) {
            return;
        }
        // This method closes the loader only on failure; on success it leaves it showing.
        activity.showLoading();
        mApi = createApi();
        mApi.getLiveToken(daikanId).enqueue(new ShowingCallbackAdapter<Result<Token>>(activity) {
            @Override
            public void onResponse(Result<Token> response, Response<?> httpResponse, Throwable error) {
                super.onResponse(response, httpResponse, error);
                // Success needs dataCorrect and a non-null payload; a transport error, where
                // response may be null, goes to loadTokenFailed with that response.
                if (dataCorrect && response != null && response.data != null) {
                    mToken = response.data;
                    //将获取到的token设置给Api模块
                    LiveServiceGeneratorManager.getInstance().setToken(
                            mToken.appKey, mToken.userToken, mToken.userId, daikanId);
                    view.loadTokenSuccess(mToken);
                } else {
                    view.loadTokenFailed(response);
                    activity.closeLoading();
                }
            }
        });
    }


    @Override
    public void loadRoomDetail(final boolean first) {
        T activity = getActivity();
        V view = getView();
        if (activity == null || view == null) {
            return;
        }
        GuideRoomApi api = createApi();
        // Uses mDaikanId from the base presenter, not the id passed to loadToken.
        HttpCall<Result<GuideRoomDetail>> call = api.getRoomDetail(mDaikanId);
        call.enqueue(new ShowingCallbackAdapter<Result<GuideRoomDetail>>(activity) {
            @Override
            public void onResponse(Result<GuideRoomDetail> response, Response<?> httpResponse, Throwable error) {
                super.onResponse(response, httpResponse, error);
                if (dataCorrect && response != null && response.data != null) {
                    // The first flag is passed through unchanged.
                    view.loadGuideRoomDetailSuccess(response.data, first);
                } else {
                    view.loadGuideRoomFailed(response);
                    // Checks isLoading first, so a failure when no loader is showing doesn't call
                    // closeLoading.
                    if (activity.isLoading()) {
                        activity.closeLoading();
                    }
                }
            }
        });
        // Hands the call to the base presenter through addCall.
        addCall(call);
    }

    @Override
    public void requestPreempt(String daikanId, int id) {
        T activity = getActivity();
        V view = getView();
        if (activity == null || view == null) {
            return;
        }

        createApi().notifyPreempt(daikanId, id).enqueue(new ShowingCallbackAdapter<Result<PreemptBean>>(activity) {

            @Override
            public void onResponse(Result<PreemptBean> response, Response<?> httpResponse, Throwable error) {
                super.onResponse(response, httpResponse, error);
                // Does not read dataCorrect: preempting stops only when a payload arrives with
                // nextRobFlag false; a null response, null data or a true flag leaves the view
                // preempting.
                if (response != null && response.data != null && !response.data.nextRobFlag) {
                    view.stopPreempt();
                }

            }
        });
    }


    @Override
    public void onFetchGuideRoomInfoSuccess(GuideRoomDetail guideRoomDetail) {
        super.onFetchGuideRoomInfoSuccess(guideRoomDetail);
        // Kept after the base handling so requestEnterRoom and onDestroy can read roomId and the
        // current user.
        mGuideRoomDetail = guideRoomDetail;
    }

    /**
     * Registered per room in requestEnterRoom; tells the view when this user's own room entry
     * succeeds.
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
     * Cloud listener for the room; each view call is guarded because getView() can return null.
     */
    public class ShowingCloudImpl extends SimpleCloudImpl {

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            if (getView() != null) {
                getView().setVoiceConnecting(true);
            }
            LogUtil.d(TAG, "已成功进房，语音连接成功");
            // The toast shows only in debug builds; the log line always runs.
            if (LogUtil.isDebug()) {
                ToastWrapperUtil.toast(getActivity(), "已成功进房，此toast看见表示语音连接成功");
            }
        }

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
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            super.onConnectOtherRoom(userId, errCode, errMsg);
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
            String pidValue = ShowingConstant.getPidValue();
            // Every error is uploaded, with 3 as the first argument when the pid value is "a_app"
            // and 2 otherwise.
            CustomerError.upload("a_app".equals(pidValue) ? 3 : 2,
                    "GUIDE_ROOM", "onError:", "TRTC error", "errCode:" + errCode + "errMsg:" + errMsg);
            // -10013, -3301, -3308 and the inclusive range -3320 to -3316 mark voice as
            // disconnected; -3325 asks the view to re-enter; any other code is only reported. For
            // example -3318 is in the range and -3315 is not.
            if (errCode == -10013 || errCode == -3301 || errCode == -3308 || (errCode <= -3316 && errCode >= -3320)) {
                if (getView() != null) {
                    getView().setVoiceConnecting(false);
                }
            } else if (errCode == -3325) {
                if (getView() != null) {
                    getView().reEnterRoomAfterQuit();
                }
            }

            if (LogUtil.isDebug()) {
                ToastWrapperUtil.toastInCenter(getActivity(), "TRTC异常，此toast看见表示报错，errCode: " + errCode + " errMsg: " + errMsg);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            // Any exit, whatever the reason, marks voice as off and asks the view to re-enter the
            // room.
            super.onExitRoom(reason);
            if (getView() != null) {
                getView().setVoiceConnecting(false);
                getView().reEnterRoomAfterQuit();
            }
            if (LogUtil.isDebug()) {
                ToastWrapperUtil.toast(getActivity(), "退房成功，此toast表示语音断开，reason: " + reason);
            }
        }
    }

    /**
     * IM listener for the room; each handler runs the superclass handler first and then forwards
     * to the view.
     */
    public class LookControlMessageImpl extends SimpleMessageImpl {

        @Override
        public void onMsgCustom(ReceiveMessage container, Message.CustomContent content) {
            super.onMsgCustom(container, content);
            // Only "lookControl" messages that carry a non-empty command are handled; everything
            // else stops after the superclass call.
            if (content != null && !TextUtils.isEmpty(content.command) && TextUtils.equals("lookControl", content.bizType)) {
                ControlEventData data = null;
                // With an empty payload, data stays null and is passed as null to canSync and the
                // view.
                if (!TextUtils.isEmpty(content.data)) {
                    data = GsonUtils.getData(content.data, ControlEventData.class);
                }
                //先校验消息并分发，再通知界面
                if (EventSender.getInstance().canSync(content.command, data, container.fromUserId, false) &&
                        EventSender.getInstance().msgForMe(container)) {
                    // Reached only when canSync, called with false, and msgForMe both pass;
                    // EventSender receives the message before the view does.
                    EventSender.getInstance().onReceiveMessage(container, content, data);

                    getView().onMsgLookControlEvent(container, content, data);
                }
            }
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage container, Message.ControlContent content, EnterRoom room) {
            super.onMsgEnterRoom(container, content, room);
            getView().onMsgEnterRoom(container, content, room);
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage container, Message.ControlContent content, LeaveRoom room) {
            super.onMsgLeaveRoom(container, content, room);
            getView().onMsgLeaveRoom(container, content, room);
        }

        @Override
        public void onMsgUserOffLine(ReceiveMessage container, Message.ControlContent content) {
            super.onMsgUserOffLine(container, content);
            getView().onMsgUserOffLine(container, content);
        }

        @Override
        public void onMsgDismissRoom(ReceiveMessage container, Message.ControlContent content) {
            super.onMsgDismissRoom(container, content);
            getView().onMsgDismissRoom(container, content);
        }

        @Override
        public void onMsgKickPeople(ReceiveMessage container, Message.ControlContent content, KickPeople people) {
            super.onMsgKickPeople(container, content, people);
            getView().onMsgKickPeople(container, content, people);
        }

        @Override
        public void onMsgStopLive(ReceiveMessage container, Message.ControlContent content, LiveStopInfo liveStopInfo) {
            super.onMsgStopLive(container, content, liveStopInfo);
            // The mic connection is stopped and the IM controller released before the view hears
            // of the stop; with no controller yet, only the view is notified.
            if (controller != null) {
                controller.stopConnectMic();
                if (controller.getIMController() != null) {
                    controller.getIMController().onRelease();
                }
            }
            getView().onMsgStopLive(container, content, liveStopInfo);
        }
    }

    @Override
    public void requestEnterRoom() {
        // Captured as final so the anonymous ICloudView can return the view's video view.
        final V iView = getView();
        VideoCoreParams params = new VideoCoreParams();
        // mGuideRoomDetail must already be set here.
        GuideRoomDetail.UserInfo currentUser = mGuideRoomDetail.getCurrentUser();
        // With no current user, the identity fields keep their VideoCoreParams defaults, while
        // roomId and appScene are still set.
        if (currentUser != null) {
            params.userRole = currentUser.userPermission;
            params.userId = currentUser.ucId;
            params.nickName = currentUser.name;
            params.avatar = currentUser.avatar;
            // extInfo is set only when digV is non-empty, as a one-key JSON object; digV "x" gives
            // {"digV":"x"}.
            if (!TextUtils.isEmpty(currentUser.digV)) {
                JsonObject bizData = new JsonObject();
                bizData.addProperty("digV", currentUser.digV);
                params.extInfo = bizData.toString();
            }
        }
        params.appScene = 1;
        params.roomId = mGuideRoomDetail.roomId;
        controller = new LiveController(getActivity(), params, new ICloudView() {
            @Override
            public TXCloudVideoView getCloudVideoView(String videoId) {
                // videoId is ignored, so every stream asks for the same single view.
                return iView.getCloudVideoView();
            }
        });
        Map<String, String> bizDataMap = new HashMap<>();
        // userType is "2" for a customer and "1" otherwise.
        bizDataMap.put("userType", String.valueOf(RoomStatus.getInstance().isCustomer() ? 2 : 1));
        bizDataMap.put("entityCodes", RoomStatus.getInstance().getHouseCode());
        bizDataMap.put("userId", params.userId);
        // Room id and role are turned into strings and combined with mDaikanId and the map above
        // into the bizData set on DigParams.
        DigParams.BizData bizData = DigParams.buildBizData(params.userId, String.valueOf(params.roomId), String.valueOf(params.userRole), mDaikanId, bizDataMap);
        DigParams.getInstance().setBizData(bizData);
        mShowingLiveNodeImpl = new ShowingLiveNodeImpl();
        //注册直播间的监听
        LiveController.registerLiveNodeListener(String.valueOf(mGuideRoomDetail.roomId), mShowingLiveNodeImpl);
        //注册内容（视频）流发生变化的监听
        mShowCloudImpl = new ShowingCloudImpl();
        // All three listeners are keyed by String.valueOf(roomId), the same key onDestroy uses to
        // unregister.
        VideoManager.getInstance().registerCloudListener(String.valueOf(mGuideRoomDetail.roomId), mShowCloudImpl);
        //默认开启远端声音
        VideoManager.getInstance().muteAllRemoteAudio(false);

        controller.requestEnterRoom();
        MessageManager.getInstance().registerMessageListener(String.valueOf(mGuideRoomDetail.roomId),
                new LookControlMessageImpl());

    }

    @Override
    public void enterRoom() {
        // Does nothing until requestEnterRoom has built the controller; otherwise it starts local
        // audio, unmutes remote audio and then enters.
        if (controller != null) {
            controller.startLocalAudio(true);
            VideoManager.getInstance().muteAllRemoteAudio(false);
            controller.enterRoom();
        }
    }

    @Override
    public void exitRoom() {
        // Leaves through VideoManager only; the controller and listeners stay in place until
        // onDestroy.
        VideoManager.getInstance().exitRoom();
    }

    protected GuideRoomApi createApi() {
        // Builds the service once and caches it in mApi; later calls return the same instance.
        if (mApi == null) {
            mApi = ShowingServiceGenerator.createService(GuideRoomApi.class);
        }
        return mApi;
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
        // Releases the controller after the base teardown.
        if (controller != null) {
            controller.onRelease();
        }
        // Listeners are removed only when the detail is known, since registering them needed its
        // roomId.
        if (mGuideRoomDetail != null) {
            LiveController.unregisterLiveNodeListener(String.valueOf(mGuideRoomDetail.roomId));
            VideoManager.getInstance().unRegisterCloudListener(String.valueOf(mGuideRoomDetail.roomId));
            MessageManager.getInstance().unRegisterMessageListener(String.valueOf(mGuideRoomDetail.roomId));
        }
    }
}
