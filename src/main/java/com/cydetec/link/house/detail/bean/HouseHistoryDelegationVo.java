/*
 * One past delegation of a listing: its id, price, type, status text and time.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

public class HouseHistoryDelegationVo {
    public String houseId;
    public float price;
    /**
     * A boxed Integer read from "delType", so it stays null when the key is absent.
     */
    @SerializedName("delType")
    public Integer type;
    public String status;
    public String time;
}
