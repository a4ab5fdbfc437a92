package com.ke.common.live.entity;

/**
 * A room control command (popup_for_room_control); key "room_control_refresh" reloads the room.
 */
public class RoomControl {
    public String key;
}
