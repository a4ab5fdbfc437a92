package com.ke.negotiate.helper;

import com.ke.live.controller.gson.GsonHelpers;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.im.entity.SendMessage;

import java.util.ArrayList;

/**
 * Builds the messages that a negotiation room's member sends.
 */
public class MessageGenerateHelper {

    /**
     * The "busyline" control message: the member is on a phone call. Without the member (not
     * loaded yet) it carries the room only.
     */
    public static SendMessage generateBusyLineMessage(int roomId, RoomUser user) {
        Message.ControlPayload payload = new Message.ControlPayload();
        payload.msgType = GsonHelpers.MSG_TYPE_CONTROL;
        payload.content = new Message.ControlContent();
        payload.content.command = "busyline";
        payload.content.text = "正在通话中";
        SendMessage message = new SendMessage();
        message.roomId = roomId;
        message.requestMsgType = com.ke.live.controller.im.entity.SendMessage.REQ_MSG_TYPE_SYS;
        if (user != null) {
            message.fromUserId = user.userId;
            Message.FromUserInfo fromUserInfo = new Message.FromUserInfo();
            fromUserInfo.nickname = user.nickname;
            fromUserInfo.avatar = user.avatar;
            fromUserInfo.label = user.label;
            message.fromUserInfo = fromUserInfo;
        }
        message.payload = new ArrayList<>();
        message.payload.add(payload);
        return message;
    }
}
