package com.ke.live.controller.video.entity;

import java.util.List;

/**
 * Request body of LiveApi.operateAudio: switchType 1/2 turns the microphone of the users (or all) off, 3/4 on.
 */
public class OperateAudioBody {
    public int roomId;
    public String operator;
    public List<String> userIds;
    public int switchType;
}
