/*
 * A detail item that adds one line of text to the inherited link and extra map.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class ButtonItemVo extends BaseDetailDigItemVo {
    public String desc;

}
