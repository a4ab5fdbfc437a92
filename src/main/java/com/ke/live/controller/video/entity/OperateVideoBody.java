package com.ke.live.controller.video.entity;

import java.util.List;

/**
 * Request body of LiveApi.operateVideo: switchType 1/2 turns the camera of the users (or all) off, 3/4 on.
 */
public class OperateVideoBody {
    public int roomId;
    public String operator;
    public List<String> userIds;
    public int switchType;
}
