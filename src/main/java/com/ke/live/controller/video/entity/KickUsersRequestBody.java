/*
 * Request payload listing the user IDs to remove from a room and who asked.
 */
package com.ke.live.controller.video.entity;

import java.util.List;

public class KickUsersRequestBody {
    public List<Long> userIds;
    public String fromUserId;
    public int roomId;
}
