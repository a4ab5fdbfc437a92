/*
 * Adds anchor-side moderation and phone-call handling on top of the base IM presenter. After the
 * base setup, init hooks clicks on chat message rows. Tapping a message opens a dialog with the
 * sender's nickname and avatar, whose two buttons mute or kick that sender through the view's
 * IMController and report the result by toast. init also registers a PhoneReceiver for phone-state
 * and outgoing-call broadcasts, and when the phone goes off-hook a busy-line message is sent to
 * the room in the host's name. onDestroy unregisters that receiver.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.ICommonLiveAnchorIMPresenter;
import com.ke.common.live.view.ICommonLiveAnchorIMView;
import com.ke.live.compose.dialog.IconAlertDialog;
import com.ke.live.compose.model.MessageModel;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageGenerateHelper;
import com.ke.live.controller.im.entity.ForbiddenWords;
import com.ke.live.controller.im.entity.ForbindParams;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.boardcast.PhoneReceiver;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *主播端的IM的业务的实现在这里
 */
public class CommonLiveAnchorIMPresenterImpl extends BaseCommonLiveIMPresenterImpl<CommonLiveAnchorActivity, ICommonLiveAnchorIMView> implements ICommonLiveAnchorIMPresenter {

    private PhoneReceiver mPhoneReceiver;
    /**
     * JSON media type used to build a request body from the mute parameters.
     */
    static final MediaType CONTENT_TYPE
            = MediaType.parse("application/json;charset=UTF-8");

    public CommonLiveAnchorIMPresenterImpl(ICommonLiveAnchorIMView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        //此处增加点击消息弹出禁言/踢人弹窗的功能
        mMsgAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel model) {

                ICommonLiveAnchorIMView view = getView();
                // The activity is held in a final local because the toasts in the later network
                // callbacks use it.
                final CommonLiveAnchorActivity act = getActivity();
                if (act == null) {
                    return;
                }
                if (!(model instanceof MessageModel) || view == null) {
                    return;
                }
                // Only message rows react to a click; other model types, a missing view or a null
                // message leave the click without effect.
                final Message message = ((MessageModel) model).getMessage();
                if(message == null){
                    return;
                }
                // The cancel button mutes and the confirm button kicks; message.fromUserInfo is
                // read here without a null check.
                final IconAlertDialog iconAlertDialog = new IconAlertDialog.Builder()
                        .content(message.fromUserInfo.nickname)
                        .icon(message.fromUserInfo.avatar)
                        .cancel("禁言此人")
                        .confirm("踢出此人")
                        .build();
                iconAlertDialog.setClickListener(new IconAlertDialog.OnClickListener() {
                    @Override
                    public void onCancel(View clickedView) {
                        UserPermission mUserPermission = UserPermissionManager.getInstance().userPermission;
                        // The mute goes ahead when no permission object is loaded or when the
                        // loaded one grants forbid permission, and it stops only when a loaded
                        // permission denies it.
                        if(!(mUserPermission == null || mUserPermission.hasForbidPermission())){
                            return;
                        }
                        IMController imController = view.getIMController();
                        if(imController == null){
                            return;
                        }
                        ForbindParams forbindParams = new ForbindParams();
                        forbindParams.roomId = getRoomId();
                        // The operator is the current user id parsed as a long, so a non-numeric
                        // id throws NumberFormatException here before any request is sent.
                        forbindParams.operator = Long.parseLong(getUserId());
                        List<String> userIds = new ArrayList<String>();
                        // The target list holds exactly one entry, the message sender's id, kept
                        // as a string.
                        userIds.add(message.fromUserId);
                        forbindParams.userIds = userIds;
                        // The request bans just this person from chatting, and the success toast says so.
                        forbindParams.forbid = ForbiddenWords.FORBIDDEN_PART;
                        RequestBody body = RequestBody.create(CONTENT_TYPE, forbindParams.toJson());
                        imController.forbid(forbindParams, new OnCommonCallback<Object>() {
                            @Override
                            public void onError(int i, String s) {
                                // On failure the error text from the callback is shown as the
                                // toast.
                                ToastWrapperUtil.toast(act, s);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                ToastWrapperUtil.toast(act, "此人已被禁言");
                            }
                        });
                    }

                    @Override
                    public void onConfirm(View clickedView) {
                        UserPermission mUserPermission = UserPermissionManager.getInstance().userPermission;
                        // Same rule as the mute branch, but checked against the remove-user
                        // permission.
                        if(!(mUserPermission == null || mUserPermission.hasReoveUserPermission())){
                            return;
                        }
                        IMController imController = view.getIMController();
                        if(imController == null){
                            return;
                        }
                        List<Long> userIds = new ArrayList<Long>();
                        // kickUser takes ids as Long, so the sender's string id is converted here,
                        // and a non-numeric id throws NumberFormatException.
                        userIds.add(Long.valueOf(message.fromUserId));
                        imController.kickUser(userIds, new OnCommonCallback<RoomConfig>() {

                            @Override
                            public void onSuccess(RoomConfig roomConfig) {
                                ToastWrapperUtil.toast(act, "此人已被踢出");
                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastWrapperUtil.toast(act, s);
                            }
                        });
                    }
                });
                iconAlertDialog.show(act.getSupportFragmentManager());
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper vh) {
                // Returns the row's root view as the view this hook binds to.
                return vh.itemView;
            }
        });

        CommonLiveAnchorActivity activity = getActivity();
        if (activity == null) {
            // Without an activity no receiver is created or registered, and onDestroy then skips
            // unregistering because mPhoneReceiver stays null.
            return;
        }
        //监听电话状态以及去电
        mPhoneReceiver = new PhoneReceiver(mPhoneStateListener);
        IntentFilter intentFilter = new IntentFilter();
        // PHONE_STATE broadcasts report state changes such as ringing, off-hook and idle, and
        // NEW_OUTGOING_CALL reports a call being dialed.
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        activity.registerReceiver(mPhoneReceiver, intentFilter);
    }

    /**
     * Only the off-hook callback does work here; the ringing and idle callbacks are empty.
     */
    private final PhoneReceiver.IPhoneStateListener mPhoneStateListener = new PhoneReceiver.IPhoneStateListener() {
        // Busy-line text sent to the room while the host's phone is in use.
        String content = "对方忙线中，请稍后";

        @Override
        public void onRinging(String incomingNumber) {

        }

        @Override
        public void onOffHook() {
            ICommonLiveAnchorIMView view = getView();
            if (view == null) {
                return;
            }
            IMController controller = view.getIMController();
            if (controller == null) {
                return;
            }
            // The busy-line message carries the host's nickname, avatar and role, so nothing is
            // sent when host info or its user info is absent.
            LiveHostInfo hostInfo = getLiveHostInfo();
            if (hostInfo == null || hostInfo.userInfo == null) {
                return;
            }
            Message.FromUserInfo userInfo = MessageGenerateHelper.generateFromUserInfo(hostInfo.userInfo.nickName, hostInfo.userInfo.avator, hostInfo.userInfo.userRole);
            // The message is built from the room id, the current user id, the host's sender info
            // and the busy-line text, then handed to the controller.
            Message m = MessageGenerateHelper.generateBusyLineMessage(getRoomId(), getUserId(), userInfo, content);
            controller.sendMessage(m);
        }

        @Override
        public void onIdel() {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonLiveAnchorActivity activity = getActivity();
        // Unregisters only a receiver that init actually registered, and only while an activity is
        // still available.
        if (mPhoneReceiver != null && activity != null) {
            activity.unregisterReceiver(mPhoneReceiver);
        }
    }
}
