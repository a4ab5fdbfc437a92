package com.ke.live.im.entity;

/**
 * An IM message of a negotiation room; the same shape (and payload types) as com.ke.live.controller.im.entity.Message.
 */
public class Message extends com.ke.live.controller.im.entity.Message {
}
