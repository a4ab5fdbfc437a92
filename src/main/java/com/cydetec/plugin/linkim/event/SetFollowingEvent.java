package com.cydetec.plugin.linkim.event;

/**
 * Description: 设置关注状态的事件; the answer is a SetFollowingResponseEvent
 */
public class SetFollowingEvent {
    public String ucid;
    /**
     * 1: follow, 2: unfollow
     */
    public int action;

    public SetFollowingEvent(String ucid, int action) {
        this.ucid = ucid;
        this.action = action;
    }
}
