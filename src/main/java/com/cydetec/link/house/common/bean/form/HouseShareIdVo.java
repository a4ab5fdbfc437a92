/*
 * Wraps a single house share id string as a public field.
 */
package com.cydetec.link.house.common.bean.form;

public class HouseShareIdVo {

    /**
     * 房源分享id
     */
    public String shareId;

}
