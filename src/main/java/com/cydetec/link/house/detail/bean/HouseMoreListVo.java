/*
 * Generic list result built on ListVo that adds ExtData, a flat set of listing facts: grade, type,
 * area, house type, ids, total price, a grade map and a grade reason.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.ListVo;

import java.util.List;
import java.util.Map;

public class HouseMoreListVo<T> extends ListVo<T> {
    public ExtData extData;

    /**
     * Not static, so each ExtData keeps a reference to its HouseMoreListVo. Here delType is an int
     * and area is a String.
     */
    public class ExtData{
        public String delGrade;
        public int delType;
        public String area;
        public String houseType;
        public String houseId;
        public String resblockId;
        public String totalPrice;
        public List<Map<String, String>> gradeMap;
        public String standardHouseId;
        public String gradeReason;
    }
}
