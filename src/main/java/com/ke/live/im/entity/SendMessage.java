package com.ke.live.im.entity;

import com.ke.live.framework.utils.GsonUtils;

/**
 * A message sent to a negotiation room; requestMsgType as in
 * com.ke.live.controller.im.entity.SendMessage (1 common, 2 system, 3 notice).
 */
public class SendMessage extends Message {
    public int requestMsgType;

    public String toJosn() {
        return GsonUtils.toJson(this);
    }
}
