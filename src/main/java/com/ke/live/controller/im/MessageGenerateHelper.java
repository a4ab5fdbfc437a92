/*
 * Builds SendMessage objects for the four kinds of message a room sends. Each public method fills
 * one payload subclass with its msgType constant from GsonHelpers and its content. The private
 * generate then wraps that payload with the room id, sender id, sender info and a request type.
 * Text and template messages go as REQ_MSG_TYPE_COMMON; busyline and custom commands go as
 * REQ_MSG_TYPE_SYS.
 */
package com.ke.live.controller.im;

import com.ke.live.controller.gson.GsonHelpers;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.SendMessage;

import java.util.ArrayList;

/**
 * Builds the messages a room sends: sender info plus one payload of the right msgType.
 */
public class MessageGenerateHelper {

    /**
     * label is an int taken as given; IMController passes getUserRole() here.
     */
    public static Message.FromUserInfo generateFromUserInfo(String nickname, String avatar, int label) {
        Message.FromUserInfo info = new Message.FromUserInfo();
        info.nickname = nickname;
        info.avatar = avatar;
        info.label = label;
        return info;
    }

    /**
     * A chat text (common message).
     */
    public static SendMessage generateTextMessage(int roomId, String userId, Message.FromUserInfo fromUserInfo, String text) {
        // The text goes into content.text as given. Nothing is checked here;
        // IMController.sendMessage(String) does the empty check.
        Message.TextPayload payload = new Message.TextPayload();
        payload.msgType = GsonHelpers.MSG_TYPE_TEXT;
        payload.content = new Message.TextContent();
        payload.content.text = text;
        return generate(roomId, userId, fromUserInfo, SendMessage.REQ_MSG_TYPE_COMMON, payload);
    }

    /**
     * A template message of type "text" (common message).
     */
    public static SendMessage generateTemplateMessage(int roomId, String userId, Message.FromUserInfo fromUserInfo, String text) {
        Message.TemplatePayload payload = new Message.TemplatePayload();
        payload.msgType = GsonHelpers.MSG_TYPE_TEMPLATE;
        payload.content = new Message.TemplateContent();
        // Template content is fixed to type "text", and the text goes in data, not in a text
        // field.
        payload.content.type = "text";
        payload.content.data = text;
        return generate(roomId, userId, fromUserInfo, SendMessage.REQ_MSG_TYPE_COMMON, payload);
    }

    /**
     * The "busyline" control message (the sender is on a phone call), as a system message.
     */
    public static SendMessage generateBusyLineMessage(int roomId, String userId, Message.FromUserInfo fromUserInfo, String text) {
        Message.ControlPayload payload = new Message.ControlPayload();
        payload.msgType = GsonHelpers.MSG_TYPE_CONTROL;
        payload.content = new Message.ControlContent();
        // The command is fixed, so the caller supplies only the text.
        payload.content.command = "busyline";
        payload.content.text = text;
        return generate(roomId, userId, fromUserInfo, SendMessage.REQ_MSG_TYPE_SYS, payload);
    }

    /**
     * A custom command with business data, as a system message.
     */
    public static SendMessage generateCustomMessage(int roomId, String userId, Message.FromUserInfo fromUserInfo,
                                                    String command, String bizType, String data) {
        // command, bizType and data are copied as given, nulls included.
        Message.CustomPayload payload = new Message.CustomPayload();
        payload.msgType = GsonHelpers.MSG_TYPE_CUSTOM;
        payload.content = new Message.CustomContent();
        payload.content.command = command;
        payload.content.bizType = bizType;
        payload.content.data = data;
        return generate(roomId, userId, fromUserInfo, SendMessage.REQ_MSG_TYPE_SYS, payload);
    }

    private static SendMessage generate(int roomId, String userId, Message.FromUserInfo fromUserInfo,
                                        int requestMsgType, Message.Payload payload) {
        SendMessage message = new SendMessage();
        message.roomId = roomId;
        message.fromUserId = userId;
        message.fromUserInfo = fromUserInfo;
        message.requestMsgType = requestMsgType;
        // Each message gets a new one-element list, so no two messages share a payload list.
        message.payload = new ArrayList<>();
        message.payload.add(payload);
        return message;
    }
}
