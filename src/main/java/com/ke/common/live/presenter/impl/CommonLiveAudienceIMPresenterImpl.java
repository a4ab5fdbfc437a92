/*
 * Handles chat for the audience side of a live room. After live info loads, it registers a
 * live-node listener, and for a live that has ended it also replays message history into the view.
 * When room entry succeeds during a live, it registers a message listener and fetches the current
 * mute state. Forbidden-words control messages then keep the shared isForbidden flag current.
 * Plain and template messages go out through the view's IMController, and onDestroy unregisters
 * both listeners by room id.
 */
package com.ke.common.live.presenter.impl;

import android.text.TextUtils;

import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.ICommonLiveAudienceIMPresenter;
import com.ke.common.live.view.ICommonLiveAudienceIMView;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageGenerateHelper;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.ForbiddenState;
import com.ke.live.controller.im.entity.ForbiddenWords;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.MessageHistorys;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SendMessage;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.utils.CustomerErrorUtil;

import java.util.List;

public class CommonLiveAudienceIMPresenterImpl extends BaseCommonLiveIMPresenterImpl<CommonLiveAudienceActivity, ICommonLiveAudienceIMView> implements ICommonLiveAudienceIMPresenter {


    public CommonLiveAudienceIMPresenterImpl(ICommonLiveAudienceIMView iLiveAudienceIMView) {
        super(iLiveAudienceIMView);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveHostInfo) {
        super.onLoadLiveInfoSuccessed(liveHostInfo);

        ICommonLiveAudienceIMView iLiveAudienceIMView = getView();
        if (null == iLiveAudienceIMView) {
            return;
        }

        // Registered before the IMController check, so room-entry callbacks still arrive even when
        // the controller is null at this point.
        LiveController.registerLiveNodeListener(getRoomId() + "", mLiveNodeListener);

        final IMController imController = iLiveAudienceIMView.getIMController();
        if (null == imController) {
            return;
        }

        // History is loaded only for an ended live; onError ignores failures, which leaves the
        // message list empty.
        if (isLiveEnd()) {
            imController.loadHistory(1, 100, 1, new OnCommonCallback<MessageHistorys>() {
                @Override
                public void onSuccess(MessageHistorys messageHistorys) {
                    try {
                        List<SendMessage> sendMessageList = messageHistorys.convert();
                        // Walks the converted list from last to first, so entries A, B, C reach
                        // the view as C, B, A. Only entries with requestMsgType 1 are added, and
                        // the second argument is true when the sender id equals the current user
                        // id.
                        for (int i = sendMessageList.size() - 1; i >= 0; --i) {
                            SendMessage sendMessage = sendMessageList.get(i);
                            if (sendMessage.requestMsgType == 1) {
                                addMessage(sendMessage, TextUtils.equals(sendMessage.fromUserId, getUserId()), true);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while converting or adding, such as a null history, is
                        // reported and stops the replay; messages already added stay.
                        CustomerErrorUtil.simpleUpload("loadMessageHistory failed", "loadMessageHistory", "IM消息记录", e);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        }
    }


    /**
     * Sends only when the activity, the view and the host user info are all present. The user info
     * isn't used here, but its absence blocks the send. A null IMController drops the message
     * without notice.
     */
    @Override
    public void sendMessage(String msg) {
        ICommonLiveAudienceIMView iLiveAudienceIMView = getView();
        CommonLiveAudienceActivity activity = getActivity();
        if (null == activity || null == iLiveAudienceIMView) {
            return;
        }
        LiveHostInfo liveHostInfo = getLiveHostInfo();
        if (null == liveHostInfo || null == liveHostInfo.userInfo) {
            return;
        }
        IMController imController = iLiveAudienceIMView.getIMController();
        if (null != imController) {
            imController.sendMessage(msg);
        }
    }


    /**
     * Builds the sender details from the host info's nickname, avatar and role, wraps them with
     * the room id, user id and text into a template SendMessage, and sends that object rather than
     * raw text.
     */
    @Override
    public void sendTemplateMessage(String text) {
        ICommonLiveAudienceIMView commonLiveAudienceIMView = getView();
        LiveHostInfo liveHostInfo = getLiveHostInfo();
        if (null == commonLiveAudienceIMView) {
            return;
        }
        if (null == liveHostInfo || null == liveHostInfo.userInfo) {
            return;
        }
        LiveHostInfo.UserInfo ui = liveHostInfo.userInfo;
        IMController imController = commonLiveAudienceIMView.getIMController();
        if (null != imController) {
            Message.FromUserInfo fui = MessageGenerateHelper.generateFromUserInfo(ui.nickName, ui.avator,
                    ui.userRole);
            SendMessage sendMessage = MessageGenerateHelper.generateTemplateMessage(getRoomId(), getUserId(), fui, text);
            imController.sendMessage(sendMessage);
        }
    }

    /**
     * Written by both the forbidden-words listener and the forbidden-state callback, so whichever
     * runs last decides the value; it reads false until either one runs.
     */
    private boolean isForbidden;

    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgForbiddenWords(ReceiveMessage receiveMessage, Message.ControlContent controlContent, ForbiddenWords forbiddenWords) {
            super.onMsgForbiddenWords(receiveMessage, controlContent, forbiddenWords);
            String uid = getUserId();
            switch (forbiddenWords.forbid) {
                // The partial cases touch only the listed users: forbidding never clears an
                // existing ban and unforbidding never sets one. A user left out of the list keeps
                // the current state. Other codes leave it unchanged.
                case ForbiddenWords.FORBIDDEN_PART:
                    // Example: with isForbidden false and userIds [u1, u2], user u2 becomes
                    // forbidden and u3 stays false.
                    isForbidden = forbiddenWords.userIds.contains(uid) || isForbidden;
                    break;
                case ForbiddenWords.UN_FORBIDDEN_PART:
                    // Example: with isForbidden true and userIds [u1], user u1 is cleared while u2
                    // stays forbidden.
                    isForbidden =
                            !forbiddenWords.userIds.contains(uid) && isForbidden;
                    break;
                case ForbiddenWords.FORBIDDEN_ALL:
                    isForbidden = true;
                    break;
                case ForbiddenWords.UN_FORBIDDEN_ALL:
                    isForbidden = false;
                    break;
            }
        }
    };

    @Override
    public boolean isForbidden() {
        return isForbidden;
    }

    /**
     * Both removals run every time, including when the message listener was never registered
     * because the live had ended or the controller was null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String roomId = getRoomId() + "";
        MessageManager.getInstance().unRegisterMessageListener(roomId, mMessageListener);

        LiveController.unregisterLiveNodeListener(roomId, mLiveNodeListener);
    }

    /**
     * Reacts to a successful room entry by attaching chat handling and refreshing the mute state,
     * but only while the live is running.
     */
    private OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onEnterRoomSuccess(RoomConfig roomConfig) {
            super.onEnterRoomSuccess(roomConfig);

            // When not live, the room gets no message listener and no forbidden-state query, only
            // the history loaded earlier.
            if (!isLiving()) {
                return;
            }

            ICommonLiveAudienceIMView iLiveAudienceIMView = getView();
            if (null == iLiveAudienceIMView) {
                return;
            }

            IMController imController = iLiveAudienceIMView.getIMController();
            if (null == imController) {
                return;
            }
            String roomId = getRoomId() + "";
            MessageManager.getInstance().registerMessageListener(roomId, mMessageListener);

            // Errors are ignored and leave isForbidden unchanged.
            imController.getForbiddenState(new OnCommonCallback<ForbiddenState>() {
                @Override
                public void onSuccess(ForbiddenState forbiddenState) {
                    // Only a non-null state equal to 1 counts as forbidden; null or any other
                    // value clears the flag and overrides any earlier forbidden-words result.
                    isForbidden = (null != forbiddenState && forbiddenState.forbiddenState == 1);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });

        }
    };

}
