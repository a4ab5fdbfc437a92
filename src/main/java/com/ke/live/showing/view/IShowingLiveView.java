/*
 * Callback contract that a live showing screen implements on top of the base loading contract.
 * Callers ask it for the video surface and hand it the outcome of guide-room and token loading,
 * room entry events, decoded instant-message control events, and connection loss and recovery.
 */
package com.ke.live.showing.view;

import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.KickPeople;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.showing.entity.GuideRoomDetail;
import com.ke.live.showing.entity.Token;
import com.ke.live.showing.network.entity.Result;
import com.cydetec.guideroom.bean.ControlEventData;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface IShowingLiveView extends IBaseShowingLiveView {

    TXCloudVideoView getCloudVideoView();

    void loadGuideRoomFailed(Result result);

    void loadTokenFailed(Result result);

    void loadTokenSuccess(Token token);

    void loadGuideRoomDetailSuccess(GuideRoomDetail guideRoomDetail, boolean fromE2CC);

    void onSelfEnterRoom(RoomConfig config);

    void reEnterRoomAfterQuit();

    /**
     * Each onMsg callback receives the raw received message, its decoded content part and, where
     * the event carries one, a typed payload parsed from it.
     */
    void onMsgLookControlEvent(ReceiveMessage receiveMessage, Message.CustomContent customContent, ControlEventData controlEventData);

    void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, EnterRoom enterRoom);

    void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LeaveRoom leaveRoom);

    /**
     * Dismiss carries no typed payload, so only the message and its control content are passed.
     */
    void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent);

    void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent controlContent, KickPeople kickPeople);

    void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LiveStopInfo liveStopInfo);

    /**
     * Like dismiss, user offline has no payload object.
     */
    void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent controlContent);

    void stopPreempt();

    void setVoiceConnecting(boolean isVoiceConnecting);

    void onGuideRoomInvalid();

    void closeDynamicGuide();

    void onConnectionLost();

    void onConnectionRecovery();
}
