package com.ke.negotiate.entity;

/**
 * Answer of entering (or creating) a negotiation room: the room and the user in it. It goes on to
 * the room screen as JSON ("roomConfig").
 */
public class RoomConfig {
    public int roomId;
    public String roomName;
    public String userId;
    /**
     * The user's permission in the room (1 or 10: may publish as anchor).
     */
    public int userPermission;
}
