/*
 * A two-line item with icon, title, subtitle and an action link beside the inherited url.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class TwoLineItemVo extends BaseDetailDigItemVo {

    public String icon ;
    public String title ;
    public String subTitle ;
    public String actionUrl;

}
