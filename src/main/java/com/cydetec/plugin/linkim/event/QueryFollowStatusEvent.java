package com.cydetec.plugin.linkim.event;

import java.util.List;

/**
 * Description: 查询关注状态的事件; the answer is a FollowStatusEvent
 */
public class QueryFollowStatusEvent {
    public List<String> ucids;

    public QueryFollowStatusEvent(List<String> ucids) {
        this.ucids = ucids;
    }
}
