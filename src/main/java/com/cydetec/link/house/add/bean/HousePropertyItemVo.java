/*
 * Response for loading a property item: the current value, the choices, and their check result
 * together.
 */
package com.cydetec.link.house.add.bean;

import java.util.List;

public class HousePropertyItemVo {
    public HouseProperty houseProperty;
    public List<HouseProperty> list;

    /**
     * 检查结果
     */
    public HousePropertyCheckResult housePropertyCheckResult;

}
