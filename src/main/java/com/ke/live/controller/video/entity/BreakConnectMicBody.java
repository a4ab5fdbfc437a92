package com.ke.live.controller.video.entity;

import java.util.List;

/**
 * Request body of LiveApi.breakConnectMic: who ends the mic link of which users.
 */
public class BreakConnectMicBody {
    public int roomId;
    public String operateUserId;
    public List<Long> userIdList;
}
