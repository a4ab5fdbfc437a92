package com.ke.live.controller.video.entity;

import java.util.Map;

/**
 * Request body of LiveApi.enterRoom: who enters which room in which role, with the user's
 * nickname, avatar, label and ext info in params.
 */
public class EnterRoomRequestBody {
    public String userId;
    public int roomId;
    public int userRole;
    public Map<String, Object> params;

    public EnterRoomRequestBody(String userId, int roomId, int userRole, Map<String, Object> params) {
        this.userId = userId;
        this.roomId = roomId;
        this.userRole = userRole;
        this.params = params;
    }
}
