/*
 * Unit entry with a nullable Long id, a name, its FloorInfoVo list and a state that defaults to 1.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class UnitInfoVo {
    public Long unitId;


    public String unitName;

    public List<FloorInfoVo> floorList;
    /**
     * 是否有效，0无效，1有效
     */
    public int state = 1;
}
