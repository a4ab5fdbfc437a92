package com.ke.live.controller.im.entity;

import java.util.List;

/**
 * The messages taken back from the chat.
 */
public class RevokeMsg {
    public List<MsgId> msgIds;

    public static class MsgId {
        public long msgId;
    }
}
