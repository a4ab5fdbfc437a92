package com.cydetec.link.house.event;

/**
 * 长租/短租Tab 跳转event
 */
public class HouseMultiRentTabEvent {

    public static final int DEL_TYPE_HOSTING_RENT = 6;

    private final int type;

    public HouseMultiRentTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
