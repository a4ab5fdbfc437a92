package com.ke.live.im.entity;

/**
 * A message received in a negotiation room.
 */
public class ReceiveMessage extends com.ke.live.im.entity.Message {
}
