/*
 * Serializable descriptive data for a residential block: naming, location, building and house
 * counts, property company, build end date and fee and utility descriptions as strings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class ResblockBaseInfoVo implements Serializable {
    public String name;
    public String alias;
    public String bizcircleName;
    public String districtName;
    /**
     * buildingCnt is a primitive int, so it reads 0 when absent, while houseCnt is boxed and can
     * be null.
     */
    public int buildingCnt;
    public Integer houseCnt;
    public String floorTypeName;
    public String propertyCom;
    public Long buildEndDate;
    public String heatingFee;
    public String tenementFee;
    public String waterType;
    public String electricType;
    public String negative;
    public String careersRule;
    public String heatingType;
}
