/*
 * Callbacks a live-showing view receives from the presenter side, covering room entry, room
 * control messages (entry, exit, offline, dismiss, stop, look-control events), connection loss and
 * recovery, token and guide-room loading results, and access to the video container views. Each
 * message callback gets the raw received message plus its parsed control or custom content, and
 * some also get a typed payload such as EnterRoom or LiveStopInfo. It extends the base view, so
 * implementations must also handle the loading indicator and release.
 */
package com.ke.live.basicshowing.view;

import android.widget.FrameLayout;

import com.ke.live.basicshowing.activity.ShowingLiveActivity;
import com.ke.live.basicshowing.entity.GuideRoomDetail;
import com.ke.live.basicshowing.entity.Token;
import com.ke.live.basicshowing.network.entity.Result;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.video.entity.RoomConfig;
import com.cydetec.guideroom.basiclib.bean.ControlEventData;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface IShowingLiveView extends IBaseShowingLiveView {
    // 进入房间成功
    void onSelfEnterRoom(RoomConfig roomConfig);

    // 进入房间消息
    void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, EnterRoom enterRoom);

    // 退出房间消息
    void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LeaveRoom leaveRoom);

    // 用户下线消息
    void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent controlContent);

    // 关闭直播间消息
    void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent);

    // 停止直播间消息
    void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LiveStopInfo liveStopInfo);

    /**
     * Unlike the other message callbacks, this one carries custom content rather than control
     * content, with the parsed ControlEventData.
     */
    void onMsgLookControlEvent(ReceiveMessage receiveMessage, Message.CustomContent customContent, ControlEventData controlEventData);

    /**
     * Paired with onConnectionRecovery, which is the counterpart signal once the connection is
     * back.
     */
    void onConnectionLost();

    void onConnectionRecovery();

    // 展示Activity +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    void loadTokenSuccess(Token token);

    /**
     * Receives the whole failed Result so the view can read its details, not just a success flag.
     */
    void loadTokenFailed(Result<Token> response);

    void loadGuideRoomDetailSuccess(GuideRoomDetail guideRoomDetail);

    void loadGuideRoomFailed(Result<GuideRoomDetail> response);

    /**
     * Separate from loadGuideRoomFailed, which receives the failed response.
     */
    void onGuideRoomInvalid();

    /**
     * Container layout the caller can place live content into.
     */
    FrameLayout getFrameLayout();

    /**
     * Tencent video view the caller can render the stream onto.
     */
    TXCloudVideoView getCloudVideoView();

    /**
     * The caller passes a listener typed in ShowingLiveActivity, and the implementation takes care
     * of the permission request.
     */
    void doWithRequestPermissioin(ShowingLiveActivity.onPermissionLister onPermissionLister);
}
