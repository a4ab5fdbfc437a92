/*
 * Adds a checked flag to a house entry for selection lists, with identity defined by houseID
 * alone. Because of this, a set or a list lookup treats two entries for the same house as one. The
 * static mappers turn plain house entries into selectable ones, and
 * HouseSourceListVo.mapHouseSourceListVo goes the other way.
 */
package com.cydetec.alliance.common.model.house;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectListVo extends HouseSourceListVo {

    private static final long serialVersionUID = 7058380534945937147L;

    public boolean isChecked;

    /**
     * Equal only to an object of exactly this class with an equal houseID. isChecked and every
     * other field are ignored, so a checked and an unchecked entry for house "A" are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HouseSelectListVo in = (HouseSelectListVo) obj;
        return this.houseID.equals(in.houseID);
    }

    /**
     * Built from houseID only, matching equals, so hash-based sets and maps find an entry by its
     * house alone.
     */
    @Override
    public int hashCode() {
        return houseID.hashCode();
    }

    /**
     * Copies the fields one by one. Reference fields such as tags and recentVisitTime are shared
     * rather than copied, so changing the tags list through the result also changes it in vo.
     */
    public static HouseSelectListVo mapHouseSourceListVo(HouseSourceListVo vo, boolean isCheck) {
        HouseSelectListVo result = new HouseSelectListVo();
        result.houseID = vo.houseID;
        result.name = vo.name;
        result.status = vo.status;
        result.bedroomCount = vo.bedroomCount;
        result.parlorCount = vo.parlorCount;
        result.kitchenCount = vo.kitchenCount;
        result.toiletCount = vo.toiletCount;
        result.area = vo.area;
        result.floor = vo.floor;
        result.totalFloor = vo.totalFloor;
        result.floorInfo = vo.floorInfo;
        result.orientation = vo.orientation;
        result.tags = vo.tags;
        result.createTime = vo.createTime;
        result.totalPrice = vo.totalPrice;
        result.price = vo.price;
        result.delType = vo.delType;
        result.imgUrl = vo.imgUrl;
        result.priceTrend = vo.priceTrend;
        result.showingCount = vo.showingCount;
        result.mUrl = vo.mUrl;
        result.bookShowInfo = vo.bookShowInfo;
        result.recentVisitTime = vo.recentVisitTime;
        result.holderName = vo.holderName;
        result.holderId = vo.holderId;
        result.isChecked = isCheck;
        result.schemeUrl = vo.schemeUrl;
        result.isHosting = vo.isHosting;
        result.apperanceText = vo.apperanceText;
        result.isFromBookShow = vo.isFromBookShow;
        return result;
    }

    /**
     * Keeps the input order and returns a new list, which is empty for an empty input; the input
     * must not be null because the for-each loop dereferences it.
     */
    public static ArrayList<HouseSelectListVo> mapHouseSourceList(List<HouseSourceListVo> list, boolean isCheck) {
        ArrayList<HouseSelectListVo> result = new ArrayList<>();
        for (HouseSourceListVo data : list) {
            result.add(mapHouseSourceListVo(data, isCheck));
        }

        return result;
    }
}
