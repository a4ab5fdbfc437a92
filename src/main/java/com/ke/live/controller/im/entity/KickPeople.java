package com.ke.live.controller.im.entity;

/**
 * Who was put out of the room.
 */
public class KickPeople {
    public String userId;
}
