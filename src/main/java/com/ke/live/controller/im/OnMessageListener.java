/*
 * Declares one callback per kind of incoming room message, each given the ReceiveMessage and the
 * content of its kind. Text, face and template messages get only their own content type. Control
 * messages get ControlContent, most of them with a parsed data object as well. Custom messages get
 * CustomContent, and admin messages get CustomContent plus Admin. Implementations are registered
 * per room through IMController.addMessageListener.
 */
package com.ke.live.controller.im;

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

/**
 * The typed callbacks of one room's IM messages, as MessageDispatcher unpacks them (see
 * SimpleMessageImpl).
 */
public interface OnMessageListener {
    void onMsgText(ReceiveMessage msg, Message.TextContent content);

    void onMsgFace(ReceiveMessage msg, Message.FaceContent content);

    void onMsgEnterRoom(ReceiveMessage msg, Message.ControlContent content, EnterRoom enterRoom);

    /**
     * LeaveRoom carries only an int onlineUserCount.
     */
    void onMsgLeaveRoom(ReceiveMessage msg, Message.ControlContent content, LeaveRoom leaveRoom);

    /**
     * Start gets a CdnMap directly, with rtmp, flv and hls strings; switchVideo and switchCDN get
     * it wrapped in SwitchVideoCdnMap.cdnMap.
     */
    void onMsgStartLive(ReceiveMessage msg, Message.ControlContent content, CdnMap cdnMap);

    void onMsgStopLive(ReceiveMessage msg, Message.ControlContent content, LiveStopInfo stopInfo);

    /**
     * Here, and in busyline, dismissRoom, countdown and onMsgContorl, only the ControlContent is
     * given, so any detail must be read from it.
     */
    void onMsgUserOffLine(ReceiveMessage msg, Message.ControlContent content);

    void onMsgBusyLine(ReceiveMessage msg, Message.ControlContent content);

    /**
     * KickPeople holds userId as a String, while IMController.kickUser takes Long ids, so a Long
     * id must be turned into a string to match.
     */
    void onMsgKickPeople(ReceiveMessage msg, Message.ControlContent content, KickPeople kickPeople);

    void onMsgDismissRoom(ReceiveMessage msg, Message.ControlContent content);

    void onMsgForbiddenWords(ReceiveMessage msg, Message.ControlContent content, ForbiddenWords forbiddenWords);

    void onMsgCountdown(ReceiveMessage msg, Message.ControlContent content);

    /**
     * likeCount is a long, read from the field or through getLikeCount.
     */
    void onMsgLikesIncrease(ReceiveMessage msg, Message.ControlContent content, LikeCountsInfo likeCountsInfo);

    void onMsgWiteBoardStatus(ReceiveMessage msg, Message.ControlContent content, WhiteBoardStatus whiteBoardStatus);

    /**
     * Each RevokeMsg.MsgId holds one long msgId, so one message can take back several, for example
     * two entries in msgIds.
     */
    void onMsgRevoke(ReceiveMessage msg, Message.ControlContent content, RevokeMsg revokeMsg);

    /**
     * raiseOrNot 1 means raised and 0 lowered; for example, raiseOrNot 1 with handUpCount 3 means
     * three hands are up.
     */
    void onMsgRaise(ReceiveMessage msg, Message.ControlContent content, RaiseHand raiseHand);

    void onMsgLianMai(ReceiveMessage msg, Message.ControlContent content, LianMai lianMai);

    void onMsgAudit(ReceiveMessage msg, Message.ControlContent content, AuditResponse response);

    void onMsgRobotUsers(ReceiveMessage msg, Message.ControlContent content, RobotAddUser robotAddUser);

    void onMsgSwitchVideo(ReceiveMessage msg, Message.ControlContent content, SwitchVideoCdnMap cdnMap);

    /**
     * GiftInfo.isNormal() tests giftType == 1, and isAvaliable() tests isAvailable == 1.
     */
    void onMsgGiftSend(ReceiveMessage msg, Message.ControlContent content, GiftInfo giftInfo);

    /**
     * RoomRank, VideoRecord and LeaveForWhile have no fields, so these callbacks carry their data
     * only in msg and content.
     */
    void onMsgRoomRank(ReceiveMessage msg, Message.ControlContent content, RoomRank roomRank);

    void onMsgVideoRecord(ReceiveMessage msg, Message.ControlContent content, VideoRecord videoRecord);

    void onMsgOperateVideo(ReceiveMessage msg, Message.ControlContent content, OperateVideo operateVideo);

    void onMsgOperateAudio(ReceiveMessage msg, Message.ControlContent content, OperateAudio operateAudio);

    /**
     * shareSandTableStatus 1 comes with the subscribeUrl to open.
     */
    void onMsgShareSandTable(ReceiveMessage msg, Message.ControlContent content, ShareSandTable sandTable);

    void onMsgLeaveForWhile(ReceiveMessage msg, Message.ControlContent content, LeaveForWhile leaveForWhile);

    void onMsgSwitchCDN(ReceiveMessage msg, Message.ControlContent content, SwitchVideoCdnMap cdnMap);

    void onMsgContorl(ReceiveMessage msg, Message.ControlContent content);

    void onMsgTemplate(ReceiveMessage msg, Message.TemplateContent content);

    /**
     * Admin carries one String, msg.
     */
    void onMsgAdmin(ReceiveMessage msg, Message.CustomContent content, Admin admin);

    void onMsgCustom(ReceiveMessage msg, Message.CustomContent content);
}
