package com.cydetec.link.house.common.bean;

/**
 * Address parts. The counts are boxed and may be null when absent.
 */
public class HouseAddressVo {

    /** 房源地址, 区县+板块 */
    public String address;

    /** 小区名称 */
    public String resblockName;

    /** 楼号名称 */
    public String buildingName;

    /** 单元名称 */
    public String unitName;

    /** 房屋名称 */
    public String houseName;

    /** 本月新上 */
    public Integer todayCount;

    /** 累计从业 */
    public Integer totalCount;
}
