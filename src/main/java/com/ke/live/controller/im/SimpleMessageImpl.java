/*
 * Implements every OnMessageListener callback with an empty body, so a listener class can extend
 * it and override only the callbacks it needs. A message kind whose callback is not overridden is
 * received and discarded without trace. An instance is passed to IMController.addMessageListener
 * like any other listener, and MessageManager keeps it once per room.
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
 * OnMessageListener with empty bodies; override only the messages needed.
 */
public class SimpleMessageImpl implements OnMessageListener {
    /**
     * content.text is the field that generateTextMessage fills when this client sends text.
     */
    @Override
    public void onMsgText(ReceiveMessage msg, Message.TextContent content) {
    }

    @Override
    public void onMsgFace(ReceiveMessage msg, Message.FaceContent content) {
    }

    /**
     * Entering and leaving are two callbacks, so a subclass that tracks presence overrides both.
     */
    @Override
    public void onMsgEnterRoom(ReceiveMessage msg, Message.ControlContent content, EnterRoom enterRoom) {
    }

    @Override
    public void onMsgLeaveRoom(ReceiveMessage msg, Message.ControlContent content, LeaveRoom leaveRoom) {
    }

    @Override
    public void onMsgStartLive(ReceiveMessage msg, Message.ControlContent content, CdnMap cdnMap) {
    }

    @Override
    public void onMsgStopLive(ReceiveMessage msg, Message.ControlContent content, LiveStopInfo stopInfo) {
    }

    @Override
    public void onMsgUserOffLine(ReceiveMessage msg, Message.ControlContent content) {
    }

    /**
     * generateBusyLineMessage sets the command "busyline" and puts its text in content.text.
     */
    @Override
    public void onMsgBusyLine(ReceiveMessage msg, Message.ControlContent content) {
    }

    @Override
    public void onMsgKickPeople(ReceiveMessage msg, Message.ControlContent content, KickPeople kickPeople) {
    }

    @Override
    public void onMsgDismissRoom(ReceiveMessage msg, Message.ControlContent content) {
    }

    @Override
    public void onMsgForbiddenWords(ReceiveMessage msg, Message.ControlContent content, ForbiddenWords forbiddenWords) {
    }

    @Override
    public void onMsgCountdown(ReceiveMessage msg, Message.ControlContent content) {
    }

    /**
     * LikeCountsInfo offers getLikeCount() as well as the public field, and both give the same
     * long.
     */
    @Override
    public void onMsgLikesIncrease(ReceiveMessage msg, Message.ControlContent content, LikeCountsInfo likeCountsInfo) {
    }

    @Override
    public void onMsgWiteBoardStatus(ReceiveMessage msg, Message.ControlContent content, WhiteBoardStatus whiteBoardStatus) {
    }

    @Override
    public void onMsgRevoke(ReceiveMessage msg, Message.ControlContent content, RevokeMsg revokeMsg) {
    }

    /**
     * Raising and lowering both come here, so check raiseOrNot before treating it as a new hand.
     */
    @Override
    public void onMsgRaise(ReceiveMessage msg, Message.ControlContent content, RaiseHand raiseHand) {
    }

    @Override
    public void onMsgLianMai(ReceiveMessage msg, Message.ControlContent content, LianMai lianMai) {
    }

    @Override
    public void onMsgAudit(ReceiveMessage msg, Message.ControlContent content, AuditResponse response) {
    }

    @Override
    public void onMsgRobotUsers(ReceiveMessage msg, Message.ControlContent content, RobotAddUser robotAddUser) {
    }

    /**
     * switchVideo and switchCDN are separate callbacks with the same argument type, so overriding
     * one leaves the other empty.
     */
    @Override
    public void onMsgSwitchVideo(ReceiveMessage msg, Message.ControlContent content, SwitchVideoCdnMap cdnMap) {
    }

    @Override
    public void onMsgGiftSend(ReceiveMessage msg, Message.ControlContent content, GiftInfo giftInfo) {
    }

    @Override
    public void onMsgRoomRank(ReceiveMessage msg, Message.ControlContent content, RoomRank roomRank) {
    }

    @Override
    public void onMsgVideoRecord(ReceiveMessage msg, Message.ControlContent content, VideoRecord videoRecord) {
    }

    /**
     * Video and audio operations are separate callbacks, each with its own payload type.
     */
    @Override
    public void onMsgOperateVideo(ReceiveMessage msg, Message.ControlContent content, OperateVideo operateVideo) {
    }

    @Override
    public void onMsgOperateAudio(ReceiveMessage msg, Message.ControlContent content, OperateAudio operateAudio) {
    }

    @Override
    public void onMsgShareSandTable(ReceiveMessage msg, Message.ControlContent content, ShareSandTable sandTable) {
    }

    @Override
    public void onMsgLeaveForWhile(ReceiveMessage msg, Message.ControlContent content, LeaveForWhile leaveForWhile) {
    }

    @Override
    public void onMsgSwitchCDN(ReceiveMessage msg, Message.ControlContent content, SwitchVideoCdnMap cdnMap) {
    }

    @Override
    public void onMsgContorl(ReceiveMessage msg, Message.ControlContent content) {
    }

    /**
     * generateTemplateMessage sets content.type to "text" and puts the text in content.data.
     */
    @Override
    public void onMsgTemplate(ReceiveMessage msg, Message.TemplateContent content) {
    }

    /**
     * This callback takes the same content type as onMsgCustom but is separate from it, so each
     * must be overridden on its own.
     */
    @Override
    public void onMsgAdmin(ReceiveMessage msg, Message.CustomContent content, Admin admin) {
    }

    /**
     * The fields here mirror IMController.sendCustomMessage: command, bizType and data as
     * CustomContent holds them.
     */
    @Override
    public void onMsgCustom(ReceiveMessage msg, Message.CustomContent content) {
    }
}
