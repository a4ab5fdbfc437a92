package com.ke.live.video.core.entity;

/**
 * Request body of LiveVideoAPI.queryScreenRecordUserList: the room whose screen-recording users
 * are asked for.
 */
public class QueryRecordUserListBody {
    public String roomId;
}
