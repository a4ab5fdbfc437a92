/*
 * Serializable summary of one call: connection status, customer identity and type, source, start
 * time, an optional house listing and an exception message.
 */
package com.cydetec.link.customer.clue.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

public class CallsDataVo implements Serializable {
    public static final int STATUS_MISS = 0;
    public static final int STATUS_PICK_UP = 1;
    /**
     * Holds STATUS_MISS (0) or STATUS_PICK_UP (1).
     */
    public int connectStatus;
    public String id;
    public int customerType;
    public String name;
    public String phone;
    public String source;
    public String startTime;
    public HouseSourceListVo houseData;
    public String exceptionMessage;

    /**
     * Needs a non-null listing whose houseID is non-empty.
     */
    public boolean hasHouse() {
        return houseData != null && !TextUtils.isEmpty(houseData.houseID);
    }
}
