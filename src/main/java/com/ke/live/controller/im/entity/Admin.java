package com.ke.live.controller.im.entity;

/**
 * A note of the room's admin to some users.
 */
public class Admin {
    public String msg;
}
