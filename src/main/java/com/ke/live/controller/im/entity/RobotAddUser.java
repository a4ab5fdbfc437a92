/*
 * Carries only an online user count, the same shape as EnterRoom.
 */
package com.ke.live.controller.im.entity;

public class RobotAddUser {
    public int onlineUserCount;
}
