package com.ke.live.video.core.entity;

/**
 * Request body of LiveVideoAPI.queryScreenVideoEncParam: the room and the platform (2 = Android).
 */
public class QueryScreenVideoEncBody {
    public String roomId;
    public int platformType;
}
