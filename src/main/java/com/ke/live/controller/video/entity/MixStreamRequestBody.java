package com.ke.live.controller.video.entity;

/**
 * Request body of LiveApi.mixStream.
 */
public class MixStreamRequestBody {
    public int roomId;
    public String userId;
}
