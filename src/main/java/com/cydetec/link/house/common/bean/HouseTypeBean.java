/*
 * Serializable mutable holder of a house layout as four count strings, with getters and setters.
 * The no-argument constructor keeps the defaults of one room and zero living rooms, kitchens and
 * toilets. The four-argument constructor replaces all four values, even with null.
 */
package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/**
 * * 户型类
 */
public class HouseTypeBean implements Serializable {
    /**
     * "房厅数"
     */
    private String roomString = "1";

    /**
     * 客厅数
     */
    private String livingString = "0";

    /**
     * 厨房数
     */
    private String kitchenString = "0";

    /**
     * 卫生间数
     */
    private String toiletString = "0";

    public HouseTypeBean(){ }

    /**
     * Arguments are stored as given, in room, living, kitchen, toilet order, with no parsing or
     * checks, so non-numeric text is kept.
     */
    public HouseTypeBean(String roomString, String livingString, String kitchenString, String toiletString){
        this.roomString = roomString;
        this.livingString = livingString;
        this.kitchenString = kitchenString;
        this.toiletString = toiletString;
    }

    public String getRoomString() {
        return roomString;
    }

    public void setRoomString(String roomString) {
        this.roomString = roomString;
    }

    public String getLivingString() {
        return livingString;
    }

    public void setLivingString(String livingString) {
        this.livingString = livingString;
    }

    public String getKitchenString() {
        return kitchenString;
    }

    public void setKitchenString(String kitchenString) {
        this.kitchenString = kitchenString;
    }

    public String getToiletString() {
        return toiletString;
    }

    public void setToiletString(String toiletString) {
        this.toiletString = toiletString;
    }
}
