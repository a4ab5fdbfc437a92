/*
 * Keeps the controller module's enterRoom request body under this package; the constructor passes
 * the user, room, role and extra params to the parent unchanged.
 */
package com.ke.live.video.core.entity;

import java.util.Map;

/**
 * Request body of LiveVideoAPI.enterRoom, as com.ke.live.controller.video.entity.EnterRoomRequestBody.
 */
public class EnterRoomRequestBody extends com.ke.live.controller.video.entity.EnterRoomRequestBody {

    public EnterRoomRequestBody(String userId, int roomId, int userRole, Map<String, Object> params) {
        super(userId, roomId, userRole, params);
    }
}
