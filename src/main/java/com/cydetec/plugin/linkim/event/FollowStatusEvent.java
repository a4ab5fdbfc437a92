package com.cydetec.plugin.linkim.event;

import java.util.Map;

/**
 * Description: 关注状态的响应事件, followed or not by user id
 */
public class FollowStatusEvent {
    public Map<String, Boolean> followStatus;

    public FollowStatusEvent(Map<String, Boolean> followStatus) {
        this.followStatus = followStatus;
    }
}
