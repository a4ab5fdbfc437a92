/*
 * A detail item with a short description and longer content, plus the inherited link fields.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class ExplainItemVo extends BaseDetailDigItemVo{

    public String desc;
    public String content;
}
