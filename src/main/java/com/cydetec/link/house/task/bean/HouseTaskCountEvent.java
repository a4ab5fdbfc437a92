/*
 * Carries task counts: a fixed type string and total, plus an ExtraData reference that stays
 * reassignable after construction.
 */
package com.cydetec.link.house.task.bean;

public class HouseTaskCountEvent {
    public HouseTaskListVo.ExtraData extraData;
    public final String type;
    public final int total;

    public HouseTaskCountEvent(HouseTaskListVo.ExtraData extraData, String type, int total) {
        this.extraData = extraData;
        this.type = type;
        this.total = total;
    }
}
