/*
 * Presenter behind the audience screen of a live room: it picks the broadcast layout, loads
 * exhibition and next-room data, and starts subscribe, question, share, agent-inquiry and
 * authorization requests, handing results to the view or to host callbacks from LiveInitializer.
 * Each network request is queued with createApi(), handled in a LiveCallbackAdapter and then
 * passed to addCall. The exclusive-service flow keeps its state in one cached IconInfo, filled
 * lazily from the activity's dynamic icon and then changed by icon clicks, apply responses and IM
 * commands. A live-node listener is registered once room info loads and unregistered in onDestroy.
 * It turns room-entry and permission failures into blocking dialogs.
 */
package com.ke.common.live.presenter.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ke.common.live.R;
import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.common.live.dialog.AuthUserActionDialog;
import com.ke.common.live.dialog.ExclusiveServiceDialog;
import com.ke.common.live.dialog.QuestionDialog;
import com.ke.common.live.dig.DigController;
import com.ke.common.live.entity.AgentCardInfo;
import com.ke.common.live.entity.AuthUserAction;
import com.ke.common.live.entity.CommonLiveShare;
import com.ke.common.live.entity.Exhibition;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.NextLiveInfo;
import com.ke.common.live.entity.SignUpExclusiveEntity;
import com.ke.common.live.helper.DialogHelper;
import com.ke.common.live.presenter.ICommonLiveAudienceBasicPresenter;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.ICommonLiveAudienceBasicView;
import com.ke.common.live.widget.IconView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.compose.dialog.SingleIconAlertDialog;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.framework.utils.GsonUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;

import retrofit2.Response;

public class CommonLiveAudienceBasicPresenterImpl
        extends BaseCommonLiveBasicPresenterImpl<CommonLiveAudienceActivity, ICommonLiveAudienceBasicView>
        implements ICommonLiveAudienceBasicPresenter {

    /**
     * Cached exclusive-service state: status plus the popup that a click on the icon shows. It
     * stays null until initExclusiveIconInfo runs, and after that it is never null again.
     */
    private LiveHostInfo.IconInfo mExclusiveIconInfo;

    public CommonLiveAudienceBasicPresenterImpl(ICommonLiveAudienceBasicView view) {
        super(view);
    }


    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo info) {
        // The base class handles the info first, so getLiveHostInfo and getRoomId already reflect
        // it when the code below runs.
        super.onLoadLiveInfoSuccessed(info);
        ICommonLiveAudienceBasicView view = getView();
        if (view == null) {
            return;
        }
        // Layout selection, exhibition loading and listener registration all run only when room
        // details are present. A broadcastMethod other than 1 or 3 leaves the view's default
        // layout in place.
        if (info != null && info.liveInfo != null) {
            if (info.liveInfo.broadcastMethod == 1) {
                view.onBusinessMode();
            } else if (info.liveInfo.broadcastMethod == 3) {
                view.onObsMode();
            }

            loadExhibition();
            // The key is the room id as a string. onDestroy builds the same key to unregister, so
            // the two must stay in step.
            LiveController.registerLiveNodeListener("" + getRoomId(), mLiveNodeListener);
        }
    }

    @Override
    public void loadExhibition(){
        // The view is captured once, before the request, and the callback uses that reference
        // instead of calling getView again.
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }
        HttpCall<Result<Exhibition>> call = createApi().getExhibition(CoreParameter.getBcSource(), getRoomId());
        call.enqueue(new LiveCallbackAdapter<Result<Exhibition>>() {

            @Override
            public void onResponse(Result<Exhibition> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read only after super.onResponse has run, the same order every
                // callback in this class follows.
                if (dataCorrect && result != null && result.data != null) {
                    // The banner is only pushed in OBS mode (broadcastMethod 3). The next-room
                    // notice is pushed in any mode when the response carries one.
                    if(getLiveHostInfo().liveInfo.broadcastMethod == 3){
                        iView.updateBannner(result.data.banner);
                    }

                    if ( result.data.nextRoomNotice != null) {
                        iView.updateNextLiveNotice( result.data.nextRoomNotice.title);
                    }
                }
            }

            @Override
            public boolean onOtherCustomError(Result result){
                // Returning true for other custom errors is the same override sendQuestion uses.
                return true;
            }
        });
        addCall(call);
    }

    @Override
    public boolean isWhiteUser() {
        LiveHostInfo liveHostInfo = getLiveHostInfo();
        // Returns false when room info or user info has not loaded, so callers can check it before
        // the live info arrives.
        return liveHostInfo != null && liveHostInfo.userInfo != null && liveHostInfo.userInfo.userRole == LiveConstant.USER_ROLE.ROLE_WHITE_USER;
    }


    @Override
    public boolean isWhiteAgentUser() {
        LiveHostInfo liveHostInfo = getLiveHostInfo();
        // Same null-safe role check as isWhiteUser, against the white-agent role.
        return liveHostInfo != null && liveHostInfo.userInfo != null && liveHostInfo.userInfo.userRole == LiveConstant.USER_ROLE.ROLE_WHITE_AGENT_USER;
    }

    @Override
    public void whiteUserInquire() {
        CommonLiveAudienceActivity activity = getActivity();
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }

        if (activity == null) {
            return;
        }
        // One tracking object holds both events. The exposure event fires now, when the prompt is
        // built, and the click event fires only if the user confirms.
        final LiveHostInfo.DigData dig = generateInquireDig();
        iView.onViewDig(dig.view);
        SingleIconAlertDialog dialog = new SingleIconAlertDialog.Builder()
                .icon(R.drawable.common_live_mic_failed)
                .content("想要连麦？我来帮您")
                .subContent("联系专属经纪人，开启连麦权限")
                .confirm("联系经纪人")
                .build();
        dialog.setOnClickListener(new SingleIconAlertDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                iView.onClickDig(dig.click);
                iView.showLoading();

                // Unlike inquire, this agent-card request passes an extra source tag. It marks the
                // call as coming from the no-mic-permission popup.
                HttpCall<Result> call = createApi().getAgentCard(CoreParameter.getBcSource(), getRoomId(), getShareAgentUcId(), "user_popup_no_mike_auth");
                call.enqueue(new LiveCallbackAdapter<Result>() {

                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        iView.closeLoading();
                        if (dataCorrect && result != null && result.data != null) {
                            // The untyped data is turned back into JSON and then parsed as
                            // AgentCardInfo. The same JSON string is what the host inquiry
                            // callback receives.
                            String json = GsonUtils.toJson(result.data);
                            AgentCardInfo info = GsonUtils.getData(json, AgentCardInfo.class);

                            // 主播信息打点
                            if (info != null && !TextUtils.isEmpty(info.agentCard.diginfo)) {
                                iView.onViewDig(DigController.generateBusinessView(info.agentCard.diginfo));
                                iView.onClickDig(DigController.generateBusinessClick(info.agentCard.diginfo));
                            }

                            // With no host inquiry callback installed, the tracking above still
                            // fires but no inquiry is opened.
                            LiveInitializer.IMInquireCallBack callback = LiveInitializer.getInstance().getInquireCallBack();
                            if (callback == null) {
                                return;
                            }
                            callback.imInquire(json);
                        }
                    }
                });

                addCall(call);
            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void subscribeLive(long roomId) {
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }
        // When logged out, login runs first and a successful login calls subscribeLive again with
        // the same room id. That second pass sees isLogined true and goes on to the request, while
        // a failed login reports false to the view.
        if (!LiveInitializer.getInstance().isLogined()) {
            login(new LiveInitializer.LoginResult() {
                @Override
                public void onSuccess() {
                    subscribeLive(roomId);
                }

                @Override
                public void onError() {
                    iView.onSubscribeLiveResult(false);
                }
            });
            return;
        }
        HttpCall<Result<Boolean>> call = createApi().subscirbeLive(roomId);
        call.enqueue(new LiveCallbackAdapter<Result<Boolean>>() {
            @Override
            public void onResponse(final Result<Boolean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A missing or invalid response is reported as false, so the view always gets a
                // result for each call that reaches the request.
                if (dataCorrect && result != null && result.data != null) {
                    iView.onSubscribeLiveResult(result.data);
                } else {
                    iView.onSubscribeLiveResult(false);
                }
            }

        });
        addCall(call);
    }

    @Override
    public void loadNextLiveInfo() {
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }
        HttpCall<Result<NextLiveInfo>> call = createApi().loadNextRoomInfo(getRoomId());
        call.enqueue(new LiveCallbackAdapter<Result<NextLiveInfo>>() {
            @Override
            public void onResponse(Result<NextLiveInfo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result != null && result.data != null) {
                    // Passing null on failure lets the view clear or hide the next-live detail
                    // instead of keeping stale data.
                    iView.updateNextLiveDetail(result.data);
                } else {
                    iView.updateNextLiveDetail(null);

                }
            }
        });
        addCall(call);
    }

    @Override
    public void sendQuestion() {
        final CommonLiveAudienceActivity act = getActivity();
        final ICommonLiveAudienceBasicView view = getView();
        // Nothing happens unless both the activity and the view are present, because the dialog
        // needs the activity's fragment manager.
        if (act != null && view != null) {
            QuestionDialog dialog = new QuestionDialog.Builder()
                    .build();
            dialog.setOnClickListener(new QuestionDialog.OnClickListener() {
                @Override
                public void onConfirm(String question) {
                    HttpCall<Result> call = createApi().sendQuestion(question);
                    call.enqueue(new LiveCallbackAdapter<Result>() {
                        @Override
                        public boolean onOtherCustomError(Result result) {
                            return true;
                        }

                        @Override
                        protected boolean needAlertMessage() {
                            // needAlertMessage returns false and the response handler only calls
                            // super. The outcome of the question request is never shown to the
                            // user.
                            return false;
                        }

                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                        }
                    });
                    addCall(call);
                    // The success toast appears as soon as the request is queued, before any
                    // response arrives.
                    ToastWrapperUtil.toast(act, "发送成功");

                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(act.getSupportFragmentManager());
        }
    }


    @Override
    public void share() {
        final ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }
        // Loading is shown before the request, and closeLoading runs on every response, whether it
        // succeeded or not.
        iView.showLoading();
        HttpCall<Result> call = createApi().getShareLiveInfo(getRoomId(), getLiveId(), getShareAgentUcId(), 375, 316, 3, CoreParameter.getBcSource(), getLiveType());
        call.enqueue(new LiveCallbackAdapter<Result>() {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                iView.closeLoading();
                if (dataCorrect && result != null && result.data != null) {
                    // Share data goes to the host as JSON. With no share callback installed, a
                    // good response does nothing beyond closing the loading state.
                    LiveInitializer.ShareLiveCallBack callback = LiveInitializer.getInstance().getShareLiveCallBack();
                    if (callback != null) {
                        String json = GsonUtils.toJson(result.data);
                        callback.onShare(json);
                    }
                }
            }
        });
        addCall(call);
    }

    @Override
    public void inquire() {
        final ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }
        iView.showLoading();

        // Uses the three-argument agent-card request; whiteUserInquire uses the variant with a
        // source tag. Both then handle the response the same way.
        HttpCall<Result> call = createApi().getAgentCard(CoreParameter.getBcSource(), getRoomId(), getShareAgentUcId());
        call.enqueue(new LiveCallbackAdapter<Result>() {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                iView.closeLoading();
                if (dataCorrect && result != null && result.data != null) {
                    String json = GsonUtils.toJson(result.data);
                    AgentCardInfo info = GsonUtils.getData(json, AgentCardInfo.class);

                    // 主播信息打点
                    if (info != null && !TextUtils.isEmpty(info.agentCard.diginfo)) {
                        iView.onViewDig(DigController.generateBusinessView(info.agentCard.diginfo));
                        iView.onClickDig(DigController.generateBusinessClick(info.agentCard.diginfo));
                    }


                    // The inquiry JSON goes to the host only after the business view and click
                    // events have been fired.
                    LiveInitializer.IMInquireCallBack callback = LiveInitializer.getInstance().getInquireCallBack();
                    if (callback == null) {
                        return;
                    }
                    callback.imInquire(json);
                }
            }
        });
        addCall(call);

    }

    @Override
    public void lookAnchorDetail() {
        LiveHostInfo liveHostInfo = getLiveHostInfo();
        // Returns quietly when room info, anchor info or the detail target is missing. Otherwise
        // the Router opens the detail string from the activity.
        if (liveHostInfo == null || liveHostInfo.anchorInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(liveHostInfo.anchorInfo.detail)) {
            return;
        }
        Router.create(liveHostInfo.anchorInfo.detail)
                .navigate(getActivity());
    }


    @Override
    public void clickExclusiveService() {
        // The cache must be set up before either dialog check, because both read
        // mExclusiveIconInfo without a null check.
        initExclusiveIconInfo();
        // The apply prompt takes priority. When it is not shown (the user is not a guest, or has
        // already applied), the cached status popup is shown instead, if there is one.
        if (!showApplyExclusiveDialog()) {
            showOtherStatusDialog();
        }
    }

    @Override
    public boolean onMsgExclusiveService(Message.CustomContent data) {
        // Returns true only when the command is one of the three exclusive-service commands and a
        // view exists. Any other command returns false so other message handlers can take it.
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return false;
        }
        // Initialised before the command branches because the close branch and the status-change
        // path both read the cache.
        initExclusiveIconInfo();

        if (TextUtils.equals("popup_for_exclusive", data.command)) {
            // The payload is JSON for a DialogInfo, and its key decides the new status.
            onMsgExclusiveStatusChange(data.data);
        } else if (TextUtils.equals("close_exclusive_action", data.command)) {
            // The icon is hidden only while the service has not been applied for, so a user who
            // has already applied keeps the icon.
            if (mExclusiveIconInfo.serviceStatus == LiveConstant.EXCLUSIVE_SERVICE_STATUS.TYPE_NO_SIGNUP) {
                // 专属服务没有申请时收到服务结束
                iView.updateExclusiveIconView(false);
            }
        } else if (TextUtils.equals("open_exclusive_action", data.command)) {
            // Showing the icon comes first. showApplyExclusiveDialog then decides from role and
            // status whether the apply prompt also appears.
            iView.updateExclusiveIconView(true);
            // When the service opens, the icon is shown and a guest who has not applied gets the
            // apply prompt right away.
            showApplyExclusiveDialog();
        } else {
            // Commands this method does not know are left unhandled.
            return false;
        }

        return true;
    }

    /**
     * Builds a new pair of tracking events on each call. Both use the same page and UI codes; the
     * exposure event uses id 34411 and the click event 34412.
     */
    private LiveHostInfo.DigData generateInquireDig() {
        LiveHostInfo.DigData dig = new LiveHostInfo.DigData();
        dig.click = new LiveHostInfo.Click();

        dig.click.pid = "bigc_app_xinfang";
        dig.click.uicode = "live_platform_zhibozhong_app";
        dig.click.event = "AppClick";
        dig.click.evt = "34412";
        dig.click.action = new LiveHostInfo.Action();
        dig.click.action.zhibo_room_id = "" + getRoomId();
        // Live status is "1" while the room is live and "2" otherwise, and it is computed
        // separately for each event.
        dig.click.action.zhibo_status = isLiving() ? "1" : "2";

        dig.view = new LiveHostInfo.View();
        dig.view.pid = "bigc_app_xinfang";
        dig.view.uicode = "live_platform_zhibozhong_app";
        dig.view.event = "AppElementExpo";
        dig.view.evt = "34411";
        dig.view.action = new LiveHostInfo.Action();
        dig.view.action.zhibo_room_id = "" + getRoomId();
        dig.view.action.zhibo_status = isLiving() ? "1" : "2";
        return dig;
    }

    /**
     * Fills the cache at most once. After it is non-null, later changes to the icon are not read
     * again, and status updates come only from this presenter.
     */
    private void initExclusiveIconInfo() {
        if (mExclusiveIconInfo == null) {
            // getActivity() is dereferenced without a null check, so this must only run while the
            // activity is attached. The exclusive service dynamic icon holds the server-side state.
            View view = getActivity().getDynamicView(LiveConstant.IconType.TYPE_EXCLUSIVE_SERVICE_AUDIENCE);
            if (view instanceof IconView) {
                IconView iconView = (IconView) view;
                mExclusiveIconInfo = iconView.getIconInfo();
            }
        }

        // When there is no IconView, or it has no info, an empty IconInfo is used so callers can
        // always dereference the cache.
        if (mExclusiveIconInfo == null) {
            mExclusiveIconInfo = new LiveHostInfo.IconInfo();
        }
    }

    /**
     * Expects the cache to be set already. Its only caller here is the apply dialog, which is
     * reached after initExclusiveIconInfo.
     */
    public void applyExclusiveService() {
        ICommonLiveAudienceBasicView iView = getView();
        if (iView == null) {
            return;
        }

        iView.showLoading();

        HttpCall<Result<SignUpExclusiveEntity>> call = createApi().applyExclusiveService(getRoomId());
        call.enqueue(new LiveCallbackAdapter<Result<SignUpExclusiveEntity>>() {
            @Override
            public void onResponse(Result<SignUpExclusiveEntity> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                iView.closeLoading();
                // Only the presence of a popup in the response is checked here, not dataCorrect.
                // Without one, the status stays unchanged and the user can apply again.
                if (result == null || result.data == null || result.data.popup == null) {
                    return;
                }
                ToastWrapperUtil.toast(getActivity(), "您已申请专属服务，正在为您分配顾问，请耐心等待");
                mExclusiveIconInfo.dialogInfo = result.data.popup;
                // Applied and waiting. The stored popup becomes the dialog that later clicks show
                // through showOtherStatusDialog.
                mExclusiveIconInfo.serviceStatus = LiveConstant.EXCLUSIVE_SERVICE_STATUS.TYPE_WAIT_DISTRIBUTION;
            }
        });
        addCall(call);
    }

    /**
     * Returns true only when the apply dialog was actually shown. clickExclusiveService relies on
     * this to pick the fallback dialog.
     */
    private boolean showApplyExclusiveDialog() {
        if (getLiveHostInfo() == null || getLiveHostInfo().userInfo == null) {
            return false;
        }

        // A guest here is a user whose role is the exclusive-user role.
        boolean isGuest = getLiveHostInfo().userInfo.userRole == LiveConstant.USER_ROLE.ROLE_EXCLUSIVE_USER;
        // Only a guest whose service is still unapplied gets the apply prompt. A false return
        // lets the caller fall back to the status dialog.
        if (mExclusiveIconInfo.serviceStatus == LiveConstant.EXCLUSIVE_SERVICE_STATUS.TYPE_NO_SIGNUP && isGuest) {
            final ExclusiveServiceDialog dialog = new ExclusiveServiceDialog.Builder()
                    .build();
            // The listener is attached after show(). onConfirm dismisses the dialog first and then
            // sends the apply request.
            dialog.show(getActivity().getSupportFragmentManager());
            dialog.setConfirmClickListener(new ExclusiveServiceDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    applyExclusiveService();
                }
            });
            return true;
        }
        return false;
    }

    private void showOtherStatusDialog() {
        // Nothing is shown until a popup has been cached, either from an apply response or from a
        // status-change message.
        if (mExclusiveIconInfo.dialogInfo == null) {
            return;
        }
        DialogHelper dialogHelper = new DialogHelper(getActivity());
        dialogHelper.showDialog(mExclusiveIconInfo.dialogInfo);
    }

    private void onMsgExclusiveStatusChange(String data) {
        // Unparsable data is ignored, and the previous popup and status stay as they were.
        LiveHostInfo.DialogInfo info = GsonUtils.getData(data, LiveHostInfo.DialogInfo.class);
        if (info == null) {
            return;
        }
        // The popup is stored for any parsed key, even one matched by neither branch below, so the
        // next icon click shows the latest popup.
        mExclusiveIconInfo.dialogInfo = info;

        if (TextUtils.equals(info.key, "exclusive_popup_live_start_for_user") ||
                TextUtils.equals(info.key, "exclusive_popup_live_start_for_agent")) {
            // 这时认为已经结束申请
            mExclusiveIconInfo.serviceStatus = LiveConstant.EXCLUSIVE_SERVICE_STATUS.TYPE_ALREADY_STARTED;
            // For a start key the popup is also shown at once, not just cached for the next click.
            showOtherStatusDialog();
        } else if (TextUtils.equals(info.key, "exclusive_popup_live_end")) {
            // The live session has ended. No dialog is shown here; the cached popup appears on
            // the next icon click.
            mExclusiveIconInfo.serviceStatus = LiveConstant.EXCLUSIVE_SERVICE_STATUS.TYPE_HAS_END;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same string key as registration in onLoadLiveInfoSuccessed. If the room id
        // changed in between, the listener would remain registered.
        LiveController.unregisterLiveNodeListener("" + getRoomId(), mLiveNodeListener);
    }

    /**
     * Created along with the presenter. Only the two failure callbacks are overridden, and the
     * rest keep SimpleLiveNodeImpl's behaviour.
     */
    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {

        @Override
        public void onEnterRoomError(int errcode, String errmsg) {
            super.onEnterRoomError(errcode, errmsg);
            final ICommonLiveAudienceBasicView iView = getView();
            final CommonLiveAudienceActivity activity = getActivity();
            if(activity == null || iView == null){
                return;
            }

            // Loading is closed before the dialog so a spinner is not left under the blocking
            // alert.
            iView.closeLoading();

            // The generic message shows the numeric code. For example, errcode -90003 replaces it
            // with a fixed message that does not show the code, and any other code, such as 1001,
            // ends up in the parentheses.
            String content = "直播间进入失败，请重试(" + errcode + ")";
            if(errcode == -90003){
                content = "您已被踢出该直播间";
            }
            SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                    .content(content)
                    .confirm("确定")
                    .build(new SingleAlertDialog.SingleAlterHandler() {
                        @Override
                        protected boolean isOutCancelable() {
                            // Neither an outside tap nor back can dismiss the dialog, so
                            // confirming is the only way out, and it leaves the room through
                            // onExitFinish.
                            return false;
                        }

                        @Override
                        protected boolean isCancelable() {
                            return false;
                        }

                        @Override
                        protected int getWidth() {
                            // 80% of the screen width, truncated to an int. On a 1080 px wide
                            // screen that is 864 px.
                            return (int) (UIUtils.getScreenWidth() * 0.8f);
                        }
                    });
            dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    iView.onExitFinish();
                }
            });

            dialog.show(activity.getSupportFragmentManager());

        }

        @Override
        public void onLoadPermissionError(){
            super.onLoadPermissionError();
            final ICommonLiveAudienceBasicView iView = getView();
            final CommonLiveAudienceActivity activity = getActivity();
            if(activity == null || iView == null){
                return;
            }

            iView.closeLoading();
            // Same blocking exit dialog as for an entry error, but with a fixed message and no
            // error code.
            SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                    .content("直播间进入失败，请重试")
                    .confirm("确定")
                    .build(new SingleAlertDialog.SingleAlterHandler() {
                        @Override
                        protected boolean isOutCancelable() {
                            return false;
                        }

                        @Override
                        protected boolean isCancelable() {
                            return false;
                        }

                        @Override
                        protected int getWidth() {
                            return (int) (UIUtils.getScreenWidth() * 0.8f);
                        }
                    });
            dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    iView.onExitFinish();
                }
            });

            dialog.show(activity.getSupportFragmentManager());
        }

    };

    @Override
    public void handAuthUserAction(String itemInfo) {
        final CommonLiveAudienceActivity activity = getActivity();
        final ICommonLiveAudienceBasicView iView = getView();
        // Empty item JSON, or a missing activity or view, ends the call before any parsing.
        if(TextUtils.isEmpty(itemInfo) || activity == null || iView == null){
            return;
        }

        final AuthUserAction userAction = GsonUtils.getData(itemInfo, AuthUserAction.class);
        if(userAction ==null){
            return;
        }

        // 目前仅支持改这个
        if (!TextUtils.equals("new_house_live_1vn_auth", userAction.key)) {
            return;
        }

        // The exposure event fires when the dialog is built, before the user acts.
        // realAuthUserAction fires it again when the submit response arrives.
        if(userAction.digData != null){
            iView.onViewDig(userAction.digData.view);
        }

        // Privacy and button text fall back to empty strings when the payload has no icon text or
        // no actions. Only the first action's button text is used.
        String privacy = "";
        if(userAction.iconText != null){
            privacy = userAction.iconText.text;
        }
        String actionText = "";
        if(!Utils.isEmpty(userAction.actions)){
            actionText = userAction.actions.get(0).btnText;
        }
        final AuthUserActionDialog dialog = new AuthUserActionDialog.Builder()
                .title(userAction.title)
                .subTitle(userAction.subTitle)
                .privacy(privacy)
                .text(actionText)
                .build();
        dialog.setOnClickListener(new AuthUserActionDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(userAction.digData != null){
                     iView.onClickDig(userAction.digData.click);
                 }

                // The dialog is dismissed before any login, so it is not shown again after login.
                // If login fails, nothing is submitted.
                dialog.dismiss();
                // 未登录先进行登录
                if(!LiveInitializer.getInstance().isLogined()){
                    login(new LiveInitializer.LoginResult() {
                        @Override
                        public void onSuccess() {
                            realAuthUserAction(userAction);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else{
                    realAuthUserAction(userAction);
                }

            }
        });

        dialog.show(activity.getSupportFragmentManager());
        // showTime is in seconds. For example, 5 schedules a dismissal after 5000 ms, and 0 or
        // less keeps the dialog until the user closes it.
        if(userAction.showTime > 0){
            // The delayed task is posted under the presenter's task tag instead of being a bare
            // post.
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    // The isShowing check skips the delayed dismiss when the user has already
                    // closed the dialog.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }, userAction.showTime * 1000);
        }
    }

    @Override
    public String onSaveShareBitmap(View shareView){
        CommonLiveAudienceActivity activity = getActivity();
        // Returns null when no share callback is installed, the activity or view is missing, or
        // the bitmap cannot be made. Otherwise it returns what saveBitmap returned.
        if(LiveInitializer.getInstance().getShareLiveCallBack() == null){
            return null;
        }
        if(activity == null){
            return null;
        }

        if(shareView == null){
            return null;
        }
        // 生成
        Bitmap bitmap = Utils.createBitmapFromView(shareView);
        if(bitmap == null){
            return null;
        }

        String url = Utils.saveBitmap(activity, bitmap);
        // The saved toast appears only when saveBitmap returns a non-empty path. An empty result
        // is still passed back to the caller.
        if(!TextUtils.isEmpty(url)){
            ToastWrapperUtil.toast(activity, "分享图已保存至相册，快去分享吧~");
        }
        return url;
    }

    @Override
    public void onShareRingBell(String backgroundImg){
        LiveInitializer.ShareLiveCallBack callback  = LiveInitializer.getInstance().getShareLiveCallBack();
        if(callback == null){
            return;
        }

        // Builds a picture share from the given background image and sends it to the host as JSON.
        CommonLiveShare share = new CommonLiveShare();
        share.shareWay = "picture";
        share.backgroundImg = backgroundImg;
        share.mainTitle = "我是";
        // The nickname is placed between the fixed prefix and suffix only when user info is
        // loaded. Otherwise the title is just the prefix plus the suffix.
        if(getLiveHostInfo() != null && getLiveHostInfo().userInfo != null){
            share.mainTitle = share.mainTitle + getLiveHostInfo().userInfo.nickName;
        }
        share.mainTitle = share.mainTitle + "，邀您观看贝壳IPO发布会";
        share.subTitle = "贝壳找房今日正式上市，品质服务只为更美好的居住，速来见证！";

        callback.onShare(GsonUtils.toJson(share));
    }

    private void realAuthUserAction(final AuthUserAction userAction){
        final CommonLiveAudienceActivity act = getActivity();
        final ICommonLiveAudienceBasicView iView = getView();
        // Nothing is submitted without submitData, and the view or activity must still be present
        // when this runs after a login.
        if(iView == null || act == null || userAction == null || TextUtils.isEmpty(userAction.submitData)){
            return;
        }

        HttpCall<Result> call = createApi().userAuthorizeSubmit(getRoomId(), userAction.submitData);
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // The exposure event is sent on each response, success or failure. The
                // confirmation toast appears only when dataCorrect is true.
                if(userAction.digData != null){
                    iView.onViewDig(userAction.digData.view);
                }
                if(dataCorrect){
                    ToastWrapperUtil.toast(act, "经纪人将于近期联系您，为您提供至尊服务");
                }
            }

        });

        addCall(call);
    }
}
