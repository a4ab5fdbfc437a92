/*
 * Serializable customer record with identity, intent rate, manager and demand text, room, area and
 * price ranges as integer pairs, districts, tags and an attention flag.
 */
package com.cydetec.link.customer.common.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.link.customer.demand.model.DemandListVo;

import java.io.Serializable;
import java.util.List;

/**
 * 客源
 */
public class CustomerVo implements Serializable {
    public String uid; //用户的id
    public String id;
    public int rate;//意向程度
    public String brokerName;//业务经理
    public String demandInfo;//需求描述
    public String lastStep;//上一步
    public boolean isLj;
    public int delType;
    public String name;
    public List<String> districtList;
    public DemandListVo.NameValueBean showOccupancy;
    public boolean isAttention;

    /**
     * Each range is a min/max pair of ints, and nothing here checks that min is not greater than
     * max.
     */
    public int maxRoom;
    public int minRoom;
    public int minArea;
    public int maxArea;
    public int minPrice;
    public int maxPrice;
    @Deprecated
    public String occupancyTime;//看房状态 【被约到xx时间】
    @Deprecated
    public String nextShowingTime;//看房状态 【下一地址看房xx时间】

    public List<TagItemVo> tags;

}
