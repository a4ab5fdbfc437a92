/*
 * Describes one shared customer requirement as a list item: its identity, timing and last broker,
 * plus the requested ranges for area, price and rooms, with the districts as a list.
 */
package com.cydetec.link.customer.business.model;

import java.util.List;

/**
 * 业务线-客群需求分享列表对象，用来显示item
 */

public class CustomerSharedItem {

    public String id; //需求ID
    public String sharedPoolId;  //每条共享记录的唯一码，方便转入使用
    public String name;
    public int rate;  //客IQ
    public String lastStep; //最新行为
    public String delegateTime; //创建委托时间
    public String enterTime; //进入待处理时间
    public String lastBrokerName;
    public String lastBrokerOrgName;
    /**
     * Each min/max pair bounds one requirement dimension; the bounds are kept as separate ints and
     * are not checked against each other here.
     */
    public int maxArea;
    public int minArea;
    public int maxPrice;
    public int minPrice;
    public int maxRoom;
    public int minRoom;
    public int delType;
    public List<String> districtList;
    public String exceptionMessage;
}
