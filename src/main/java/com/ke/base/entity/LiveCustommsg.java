package com.ke.base.entity;

/**
 * Answer of LiveRoomApi.sendCustomMsg: the id of the message sent.
 */
public class LiveCustommsg {
    public String msgId;
}
