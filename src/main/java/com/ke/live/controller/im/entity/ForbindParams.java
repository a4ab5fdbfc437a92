/*
 * Request parameters for a forbid or silence action, serialized by toJson through GsonUtils;
 * forbid uses the same 0 to 7 codes as ForbiddenWords.
 */
package com.ke.live.controller.im.entity;

import com.ke.live.framework.utils.GsonUtils;

import java.util.List;

public class ForbindParams {
    public List<String> userIds; //被禁言的用户ID集合
    public int forbid; //0-部分禁言，1-部分解除禁言，2-全体禁言，3-全体解除禁言,  【4-部分静音，5-部分解除静音，6-全体静音，7-全员解除静音】
    public long operator; //操作人ID
    public long roomId;

    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
