/*
 * Serializable record of the last map house-search filters. For each of three filter tabs (price,
 * room layout and more) it keeps the request parameter map and the text shown on that tab. It has
 * only plain getters and setters with no checks, so any field may be null until it is set.
 */
package com.cydetec.link.house.map.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Description : 地图找房筛选历史
 */
public class HouseFilterHistory implements Serializable {
    private static final long serialVersionUID = -6231427512930410656L;
    /**
     * Each map holds the request parameters for one tab and is paired with that tab's display text
     * in the field after it.
     */
    private Map<String, String> priceRequestValue;//价格筛选
    private String priceTabText;
    private Map<String, String> roomRequestValue;//户型筛选
    private String roomTabText;
    /**
     * Default Java serialization stores fields by name, so renaming this field would stop earlier
     * saved records from restoring it.
     */
    private Map<String, String> moreReuqestValue;//更多筛选
    private String moreTabText;

    public Map<String, String> getPriceRequestValue() {
        return priceRequestValue;
    }

    public void setPriceRequestValue(Map<String, String> priceRequestValue) {
        this.priceRequestValue = priceRequestValue;
    }

    public String getPriceTabText() {
        return priceTabText;
    }

    public void setPriceTabText(String priceTabText) {
        this.priceTabText = priceTabText;
    }

    public Map<String, String> getRoomRequestValue() {
        return roomRequestValue;
    }

    public void setRoomRequestValue(Map<String, String> roomRequestValue) {
        this.roomRequestValue = roomRequestValue;
    }

    public String getRoomTabText() {
        return roomTabText;
    }

    public void setRoomTabText(String roomTabText) {
        this.roomTabText = roomTabText;
    }

    public Map<String, String> getMoreReuqestValue() {
        return moreReuqestValue;
    }

    public void setMoreReuqestValue(Map<String, String> moreReuqestValue) {
        this.moreReuqestValue = moreReuqestValue;
    }

    public String getMoreTabText() {
        return moreTabText;
    }

    public void setMoreTabText(String moreTabText) {
        this.moreTabText = moreTabText;
    }
}
