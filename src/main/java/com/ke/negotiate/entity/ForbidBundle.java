package com.ke.negotiate.entity;

import com.ke.live.utils.GsonUtils;

import java.util.List;

/**
 * A request to forbid members of a negotiation room to speak: the kind of forbidding (forbidType,
 * passed on to the server as it is) and the members; it travels as JSON under "key_bundle".
 */
public class ForbidBundle {
    public int forbidType;
    public List<String> userIds;

    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
