/*
 * Holds a single share id string, msykShareId, as a plain public field.
 */
package com.cydetec.link.house.common.bean;

public class ShotShareIdVo {

    /**
     * 营销卡id
     */
    public String msykShareId;
}
