/*
 * Builds a request for the showing times of a list of houses within a start and end time.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.LinkedList;
import java.util.List;

public class HouseShowTimeRequestVo {

    public long startTime;
    public long endTime;

    public List<String> houseCodeList;

    public HouseShowTimeRequestVo(List<String> houseCodeList, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.houseCodeList = houseCodeList;
    }

    /**
     * Collects each house's ID in list order; an empty input gives an empty list, and every item
     * must have houseInfo set.
     */
    public static List<String> getHouseIdList(List<BookShowHouseVo> houseList) {
        List<String> list = new LinkedList<>();
        for (BookShowHouseVo houseVo : houseList) {
            list.add(houseVo.houseInfo.houseID);
        }
        return list;
    }

}
