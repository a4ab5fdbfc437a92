package com.ke.common.live.entity;

/**
 * One barrage line shown over the room.
 */
public class BarrageMsgEntity {
    public String text;
}
