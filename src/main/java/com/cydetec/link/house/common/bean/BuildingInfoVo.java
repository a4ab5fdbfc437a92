/*
 * Building entry with an id, name, alias and a validity state that defaults to 1.
 */
package com.cydetec.link.house.common.bean;

public class BuildingInfoVo {
    public long buildingId;


    public String name;
    /**
     * 是否有效，0无效，1有效
     */
    public int state = 1;

    /**
     * 别名
     */
    public String aliasName;
}
