package com.cydetec.alliance.common.event;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Event carrying the ids of the houses that the house picker returned.
 */
public class HouseSelectIdEvent {
    private ArrayList<String> houseIdList;

    public HouseSelectIdEvent(ArrayList<String> houseIdList) {
        this.houseIdList = houseIdList;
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
