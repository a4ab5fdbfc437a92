/*
 * Callbacks through which the IM presenter reaches the room screen: the screen's activity, the new
 * member list, and one method per kind of control message, each given the received message
 * together with its control content.
 */
package com.ke.negotiate.view;

import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.ShareScreenStatus;
import com.ke.negotiate.activity.LiveRoomActivity;

import java.util.List;

/**
 * The negotiation room screen as the IM presenter sees it: the members and the room's control
 * messages.
 */
public interface ILiveIMRoomView {
    LiveRoomActivity getActivity();

    void onRoomUsersChanged(List<RoomUser> roomUsers);

    void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgStartLive(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgDismissRoom(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgBusyLine(ReceiveMessage receiveMessage, Message.ControlContent content);

    void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent content);

    /**
     * Unlike the plain messages above, kick, forbid-words and screen-share messages also bring a
     * typed payload, so the screen gets the kicked people, the forbidden words or the sharing
     * status without parsing the content itself.
     */
    void onMsgKickPeople(ReceiveMessage receiveMessage, Message.ControlContent content, KickPeople kickPeople);

    void onMsgForbiddenWords(ReceiveMessage receiveMessage, Message.ControlContent content, ForbiddenWords forbiddenWords);

    void onMsgShareScreenStatus(ReceiveMessage receiveMessage, Message.ControlContent content, ShareScreenStatus status);
}
