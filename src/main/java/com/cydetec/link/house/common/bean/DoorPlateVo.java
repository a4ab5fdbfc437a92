/*
 * Door plate entry keyed by a nullable Long houseId, with a name, alias and a state that defaults
 * to 1.
 */
package com.cydetec.link.house.common.bean;

public class DoorPlateVo {
    public Long houseId;


    public String name;

    /**
     * 是否有效
     */
    public int state = 1;

    /**
     * 别名
     */
    public String aliasName;
}
