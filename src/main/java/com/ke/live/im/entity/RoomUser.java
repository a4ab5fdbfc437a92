package com.ke.live.im.entity;

/**
 * A member of a negotiation room, as com.ke.live.controller.im.entity.RoomUser.
 */
public class RoomUser extends com.ke.live.controller.im.entity.RoomUser {

    public RoomUser() {
    }

    public RoomUser(String userId) {
        this.userId = userId;
    }
}
