/*
 * Declares the callbacks the IM presenter uses to hand the room screen the result of joining the
 * group, member changes and each kind of room message. Every message callback gets the raw
 * ReceiveMessage together with its content. The callbacks with a third argument also get that
 * message's payload already parsed into an entity, so the view does not parse it again.
 */
package com.ke.base.view;

import com.ke.base.entity.LiveInformInfo;
import com.ke.base.entity.LivePageInfo;
import com.ke.base.entity.LivePhoneInfo;
import com.ke.base.entity.LivePopupInfo;
import com.ke.live.im.entity.ChangeAnchorInfo;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ScreenRecordStatus;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.live.im.entity.WhiteBoardStatus;

import java.util.List;

/**
 * The room screen as the IM presenter sees it: joining the group, the members, and the control
 * and custom messages of the room.
 */
public interface IIMView extends IBaseLiveView {
    void applyJoinGroupSuccess();

    /**
     * Only an int code reaches the view on failure, with no message text.
     */
    void applyJoinGroupError(int code);

    /**
     * Receives the member list as a whole List each time, not single additions or removals.
     */
    void onRoomUsersChanged(List<RoomUser> roomUsers);

    /**
     * From here through onMsgChangeAnchor the messages are control messages: each gets
     * Message.ControlContent, and any parsed payload is a type from com.ke.live.im.entity.
     */
    void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgBusyLine(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent content);

    /**
     * The control callbacks from here on carry a parsed payload; the earlier ones pass only the
     * message and its content.
     */
    void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent content, KickPeople kickPeople);

    void onMsgForbiddenWords(ReceiveMessage receiveMessage, Message.ControlContent content, ForbiddenWords forbiddenWords);

    void onMsgWiteBoardStatus(ReceiveMessage receiveMessage, Message.ControlContent content, WhiteBoardStatus boardStatus);

    void onMsgShareScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ShareScreenStatus shareScreenStatus);

    void onMsgScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ScreenRecordStatus screenRecordStatus);

    void onMsgChangeAnchor(ReceiveMessage receiveMessage, Message.ControlContent content, ChangeAnchorInfo changeAnchorInfo);

    /**
     * The last four callbacks, from here on, handle custom messages: they take
     * Message.CustomContent and payload types from com.ke.base.entity instead.
     */
    void onMsgPopup(ReceiveMessage receiveMessage, Message.CustomContent content, LivePopupInfo livePopupInfo);

    void onMsgInform(ReceiveMessage receiveMessage, Message.CustomContent content, LiveInformInfo liveInformInfo);

    void onMsgPage(ReceiveMessage receiveMessage, Message.CustomContent content, LivePageInfo livePageInfo);

    void onMsgPhone(ReceiveMessage receiveMessage, Message.CustomContent content, LivePhoneInfo livePhoneInfo);
}
