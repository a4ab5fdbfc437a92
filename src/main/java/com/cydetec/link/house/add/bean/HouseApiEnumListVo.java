/*
 * Holds the server-supplied option lists for the form's dropdowns, each a list of code/description
 * entries.
 */
package com.cydetec.link.house.add.bean;

import java.io.Serializable;
import java.util.List;

public class HouseApiEnumListVo implements Serializable {
    /**
     * Fixed UID so that serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = -8880045653950095764L;

    /**
     * 批准年份数据
     */
    public List<HouseApiEnumVo> approTimeList;

    /**
     * 委托程度下拉数据
     */
    public List<HouseApiEnumVo> ownerRelationList;
    /**
     * 房源委托来源下拉数据
     */
    public List<HouseApiEnumVo> delSourceList;

    /**
     * 房源朝向
     */
    public List<HouseApiEnumVo> orientationList;


}
