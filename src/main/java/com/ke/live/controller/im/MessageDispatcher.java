/*
 * Turns incoming IM messages into typed listener callbacks. onMessage walks a batch of TIMMessage
 * objects, skips null and self-sent ones, and takes a JSON string from each text element and each
 * custom-info group-system element. unPackMessage parses that string into a ReceiveMessage and
 * routes each payload by kind, either to the listener directly or to one of three sub-dispatchers.
 * Control and custom payloads are routed on their command string and template payloads on their
 * type; any ext or data JSON is parsed into an entity first. All methods are static and keep no
 * state, and every callback runs synchronously on the caller's thread.
 */
package com.ke.live.controller.im;

import android.text.TextUtils;

import com.ke.live.controller.gson.GsonHelpers;
import com.ke.live.controller.im.entity.Admin;
import com.ke.live.controller.im.entity.AuditResponse;
import com.ke.live.controller.im.entity.CdnMap;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.ForbiddenWords;
import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.im.entity.KickPeople;
import com.ke.live.controller.im.entity.LeaveForWhile;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LianMai;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.OperateAudio;
import com.ke.live.controller.im.entity.OperateVideo;
import com.ke.live.controller.im.entity.RaiseHand;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.controller.im.entity.RobotAddUser;
import com.ke.live.controller.im.entity.RoomRank;
import com.ke.live.controller.im.entity.ShareSandTable;
import com.ke.live.controller.im.entity.SwitchVideoCdnMap;
import com.ke.live.controller.im.entity.VideoRecord;
import com.ke.live.controller.im.entity.WhiteBoardStatus;
import com.ke.live.framework.utils.GsonUtils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 仅负责解析和分发来自IM的消息
 */
public class MessageDispatcher {

    /**
     * 解析并分发消息
     */
    public static void onMessage(List<TIMMessage> msgs, OnMessageListener lst) {
        // A null list returns silently; an empty list simply skips the loop.
        if (msgs == null) return;
        // Walks from the last index down to 0, so for a list of three messages the order is 2, 1,
        // 0 and callbacks arrive in reverse list order.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);

            if (msg == null) continue;

            // 过滤自己发出的消息
            if (msg.isSelf()) continue;

            // Shared by both element branches below and assigned just before each use.
            String text;
            // Every element of a message is handled, so one message can produce several
            // unPackMessage calls and several callbacks.
            for (int j = 0; j < msg.getElementCount(); j++) {
                TIMElem elem = msg.getElement(j);
                if (elem == null) continue;

                TIMElemType elemType = elem.getType();

                // Group system elements with any other subtype fail this check and then the Text
                // check below, so they produce no callback.
                if (elemType == TIMElemType.GroupSystem) {
                    if (((TIMGroupSystemElem) elem).getSubtype()
                            == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {

                        // 群系统自定义消息
                        try {
                            // The custom user data bytes are decoded as UTF-8 before parsing; any
                            // exception is printed and the loop moves on to the next element.
                            text = new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8);
                            unPackMessage(text, lst);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Goes straight to the next element once the group system data has been
                        // handled.
                        continue;
                    }
                }

                if (elemType == TIMElemType.Text) {
                    // 文本消息
                    try {
                        // The cast relies on the Text type check just above.
                        text = ((TIMTextElem) elem).getText();
                        unPackMessage(text, lst);
                    } catch (Exception e) {
                        // unPackMessage runs the listener callbacks inside this try, so an
                        // exception thrown by a callback is also caught and printed here, and the
                        // rest of the batch still runs.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 解包消息
     *
     * @param text 原始json数据
     */
    private static void unPackMessage(String text, OnMessageListener lst) {
        // A null result ends processing for this string with no callback.
        ReceiveMessage receiveMessage = GsonHelpers.praseReceiveMessage(text);

        if (receiveMessage == null) return;
        // A message with a null or empty payload list produces no callback.
        if (receiveMessage.payload == null || receiveMessage.payload.isEmpty()) return;

        // Payloads are dispatched in list order, and each one is tested against the five kinds in
        // turn; the first match wins, and a payload matching none of them is skipped.
        for (Message.Payload payload : receiveMessage.payload) {
            if (payload.isTextPayload()) {
                Message.TextPayload textPayload = (Message.TextPayload) payload;
                // Text and face content are passed on without a null check, unlike the three
                // content kinds below.
                lst.onMsgText(receiveMessage, textPayload.content);
            } else if (payload.isFacePayload()) {
                Message.FacePayload facePayload = (Message.FacePayload) payload;
                lst.onMsgFace(receiveMessage, facePayload.content);
            } else if (payload.isControlPayload()) {
                Message.ControlPayload controlPayload = (Message.ControlPayload) payload;
                // Null content is skipped here as well as inside each sub-dispatcher.
                if (controlPayload.content != null) {
                    unPackControlMsg(receiveMessage, controlPayload.content, lst);
                }
            } else if (payload.isCustomPayload()) {
                Message.CustomPayload customPayload = (Message.CustomPayload) payload;
                if (customPayload.content != null) {
                    unPackCustomMsg(receiveMessage, customPayload.content, lst);
                }
            } else if (payload.isTemplatePayload()) {
                Message.TemplatePayload templatePayload = (Message.TemplatePayload) payload;
                if (templatePayload.content != null) {
                    unPackTemplateMsg(receiveMessage, templatePayload.content, lst);
                }
            }
        }
    }

    private static void unPackControlMsg(ReceiveMessage msg, Message.ControlContent content, OnMessageListener lst) {
        // A null content or a missing or empty command produces no callback at all.
        if (content == null || TextUtils.isEmpty(content.command)) return;
        // Commands are matched by exact, case-sensitive string comparison.
        switch (content.command) {
            case "enterRoom":
                EnterRoom er = null;
                // For most commands an empty ext still fires the callback, with a null entity, so
                // listeners must accept null; e.g. enterRoom with ext "" calls onMsgEnterRoom(msg,
                // content, null).
                if (!TextUtils.isEmpty(content.ext)) {
                    er = GsonUtils.getData(content.ext, EnterRoom.class);
                }
                lst.onMsgEnterRoom(msg, content, er);
                break;
            case "leaveRoom":
                LeaveRoom lr = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    lr = GsonUtils.getData(content.ext, LeaveRoom.class);
                }
                lst.onMsgLeaveRoom(msg, content, lr);
                break;
            case "liveStart":
                CdnMap cdn = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    cdn = GsonUtils.getData(content.ext, CdnMap.class);
                }
                lst.onMsgStartLive(msg, content, cdn);
                break;
            case "liveStop":
                // Unlike most commands, liveStop with an empty ext fires no callback at all.
                if (!TextUtils.isEmpty(content.ext)) {
                    lst.onMsgStopLive(msg, content, GsonUtils.getData(content.ext, LiveStopInfo.class));
                }
                break;
            // These commands carry no ext entity, so only the message and control content are
            // passed on.
            case "userOffline":
                lst.onMsgUserOffLine(msg, content);
                break;
            case "busyline":
                lst.onMsgBusyLine(msg, content);
                break;
            case "kickPeople":
                KickPeople kp = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    kp = GsonUtils.getData(content.ext, KickPeople.class);
                }
                lst.onMsgKickPeople(msg, content, kp);
                break;
            case "dismissRoom":
                lst.onMsgDismissRoom(msg, content);
                break;
            case "forbiddenWords":
                ForbiddenWords fbw = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    fbw = GsonUtils.getData(content.ext, ForbiddenWords.class);
                }
                lst.onMsgForbiddenWords(msg, content, fbw);
                break;
            case "countDown":
                lst.onMsgCountdown(msg, content);
                break;
            case "userLike":
                // Like liveStop, userLike with an empty ext fires no callback.
                if (!TextUtils.isEmpty(content.ext)) {
                    lst.onMsgLikesIncrease(msg, content, GsonUtils.getData(content.ext, LikeCountsInfo.class));
                }
                break;
            case "whiteBoardOperation":
                WhiteBoardStatus wbs = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    wbs = GsonUtils.getData(content.ext, WhiteBoardStatus.class);
                }
                lst.onMsgWiteBoardStatus(msg, content, wbs);
                break;
            case "revokeMsg":
                RevokeMsg msgId = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    msgId = GsonUtils.getData(content.ext, RevokeMsg.class);
                }
                lst.onMsgRevoke(msg, content, msgId);
                break;
            case "raiseHand":
                RaiseHand rh = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    rh = GsonUtils.getData(content.ext, RaiseHand.class);
                }
                lst.onMsgRaise(msg, content, rh);
                break;
            case "lianMai":
                LianMai lm = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    lm = GsonUtils.getData(content.ext, LianMai.class);
                }
                lst.onMsgLianMai(msg, content, lm);
                break;
            case "auditMsg":
                AuditResponse resp = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    resp = GsonUtils.getData(content.ext, AuditResponse.class);
                }
                lst.onMsgAudit(msg, content, resp);
                break;
            case "robotAddUser":
                RobotAddUser robots = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    robots = GsonUtils.getData(content.ext, RobotAddUser.class);
                }
                lst.onMsgRobotUsers(msg, content, robots);
                break;
            // switchVideo and cdnCut both parse ext as a SwitchVideoCdnMap, but they go to
            // different callbacks.
            case "switchVideo":
                SwitchVideoCdnMap map = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    map = GsonUtils.getData(content.ext, SwitchVideoCdnMap.class);
                }
                lst.onMsgSwitchVideo(msg, content, map);
                break;
            case "giftSend":
                GiftInfo giftInfo = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    giftInfo = GsonUtils.getData(content.ext, GiftInfo.class);
                }
                lst.onMsgGiftSend(msg, content, giftInfo);
                break;
            case "roomRanking":
                RoomRank roomRank = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    roomRank = GsonUtils.getData(content.ext, RoomRank.class);
                }
                lst.onMsgRoomRank(msg, content, roomRank);
                break;
            case "videoRecord":
                VideoRecord videoRecord = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    videoRecord = GsonUtils.getData(content.ext, VideoRecord.class);
                }
                lst.onMsgVideoRecord(msg, content, videoRecord);
                break;
            case "cameraSwitch":
                OperateVideo operateVideo = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    operateVideo = GsonUtils.getData(content.ext, OperateVideo.class);
                }
                lst.onMsgOperateVideo(msg, content, operateVideo);
                break;
            case "voiceSwitch":
                OperateAudio operateAudio = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    operateAudio = GsonUtils.getData(content.ext, OperateAudio.class);
                }
                lst.onMsgOperateAudio(msg, content, operateAudio);
                break;
            case "shareSandTable":
                ShareSandTable sandTable = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    sandTable = GsonUtils.getData(content.ext, ShareSandTable.class);
                }
                lst.onMsgShareSandTable(msg, content, sandTable);
                break;
            case "leaveForWhile":
                LeaveForWhile leaveForWhile = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    leaveForWhile = GsonUtils.getData(content.ext, LeaveForWhile.class);
                }
                lst.onMsgLeaveForWhile(msg, content, leaveForWhile);
                break;
            case "cdnCut":
                SwitchVideoCdnMap cutCdnMap = null;
                if (!TextUtils.isEmpty(content.ext)) {
                    cutCdnMap = GsonUtils.getData(content.ext, SwitchVideoCdnMap.class);
                }
                lst.onMsgSwitchCDN(msg, content, cutCdnMap);
                break;
            // Only commands that match no case reach this generic control callback; every
            // recognized command gets its specific callback instead.
            default:
                lst.onMsgContorl(msg, content);
                break;
        }
    }

    private static void unPackTemplateMsg(ReceiveMessage msg, Message.TemplateContent content, OnMessageListener lst) {
        // A null content or an empty type produces no callback.
        if (content == null || TextUtils.isEmpty(content.type)) return;
        // Only the "text" type fires a callback; template payloads of any other type are dropped.
        switch (content.type) {
            case "text":
                lst.onMsgTemplate(msg, content);
                break;
        }
    }

    private static void unPackCustomMsg(ReceiveMessage msg, Message.CustomContent content, OnMessageListener lst) {
        // A null content or an empty command returns before the generic custom callback, so such
        // payloads fire no callback.
        if (content == null || TextUtils.isEmpty(content.command)) return;
        switch (content.command) {
            case "admin":
                Admin admin = null;
                // The admin entity is parsed from the data field, not from ext, and an empty data
                // string still fires onMsgAdmin with null.
                if (!TextUtils.isEmpty(content.data)) {
                    admin = GsonUtils.getData(content.data, Admin.class);
                }
                lst.onMsgAdmin(msg, content, admin);
                break;
        }
        // Runs after the switch for every command that reaches it, so an "admin" payload fires two
        // callbacks, onMsgAdmin and then onMsgCustom, while any other command fires only
        // onMsgCustom.
        lst.onMsgCustom(msg, content);
    }
}
