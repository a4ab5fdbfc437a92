package com.ke.negotiate.entity;

import com.ke.live.utils.GsonUtils;

import java.util.List;

/**
 * Request body of LiveIMApi.postForbidUsers: the room, who forbids, whom, and the kind of
 * forbidding.
 */
public class ForbindParams {
    public String roomId;
    public String operator;
    public List<String> userIds;
    public String forbid;

    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
