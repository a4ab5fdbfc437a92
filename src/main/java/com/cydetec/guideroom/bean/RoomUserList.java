package com.cydetec.guideroom.bean;

import com.ke.live.controller.im.entity.RoomUser;

import java.util.List;

/**
 * One page of the users online in a live room (/live/queryRoomUsers).
 */
public class RoomUserList {
    public List<RoomUser> list;
}
