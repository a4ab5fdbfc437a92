/*
 * Event object carrying one int delType, set at construction and read only through getDelType.
 */
package com.cydetec.link.house.event;

/**
 * 切换 delType 事件
 */
public class HouseChangeFragmentEvent {

    private int mDelType;


    public HouseChangeFragmentEvent(int delType) {
        mDelType = delType;
    }

    public int getDelType() {
        return mDelType;
    }
}
