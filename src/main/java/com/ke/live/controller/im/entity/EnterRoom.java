/*
 * Data holder carrying only the online user count of a room.
 */
package com.ke.live.controller.im.entity;

public class EnterRoom {
    public int onlineUserCount;
}
