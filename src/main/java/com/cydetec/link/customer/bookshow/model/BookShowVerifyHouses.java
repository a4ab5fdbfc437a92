/*
 * Carries a list of house ids together with a schedule start and end time, and the constructor
 * sets all three at once.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class BookShowVerifyHouses {

    /**
     * 房源ids
     */
    public List<String> houseIds;

    public long scheduleEndTime;

    public long scheduleStartTime;

    public BookShowVerifyHouses(List<String> houseIds, long startTime, long endTime) {
        this.scheduleEndTime = endTime;
        this.scheduleStartTime = startTime;
        this.houseIds = houseIds;
    }

}
