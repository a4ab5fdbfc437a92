package com.cydetec.alliance.common.event;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Event carrying the ids of the houses that the house picker returned.
 */
public class HouseSelectIdEvent {
    private ArrayList<String> houseIdList;
    /** 0: the ids are for interest, 1: for collection **/
    private int type;

    public HouseSelectIdEvent(ArrayList<String> houseIdList) {
        this.houseIdList = houseIdList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getHouseIddList() {
        return houseIdList;
    }

    /**
     * The ids joined by commas, e.g. "101,102".
     */
    public String getHouseIdStr() {
        return houseIdList == null ? "" : TextUtils.join(",", houseIdList);
    }
}
