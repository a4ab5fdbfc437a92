package com.ke.live.gift.entity;

/**
 * A gift of a negotiation room, as com.ke.live.controller.im.entity.GiftInfo.
 */
public class LiveGift extends com.ke.live.controller.im.entity.GiftInfo {
}
