package com.ke.live.controller.im.entity;

/**
 * A gift of the room: from the gift list, and in a giftSend message. giftType 1 is a normal gift
 * (shown as a sliding card); isAvailable 1 means the user may send it, otherwise acquireCondition
 * says how to unlock it.
 */
public class GiftInfo {
    public String giftCode;
    public String giftName;
    public String giftPic;
    public int giftType;
    public int isAvailable;
    public String acquireCondition;

    public boolean isNormal() {
        return giftType == 1;
    }

    public boolean isAvaliable() {
        return isAvailable == 1;
    }
}
