package com.ke.live.controller.im.entity;

/**
 * The online count sent with a room leave event.
 */
public class LeaveRoom {
    public int onlineUserCount;
}
