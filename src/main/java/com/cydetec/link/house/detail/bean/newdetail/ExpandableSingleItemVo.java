/*
 * A detail item with title, description and a line limit; maxLines stays 0 when the payload omits
 * it.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class ExpandableSingleItemVo extends BaseDetailDigItemVo{
    public String title;
    public String desc;
    public int maxLines;

}
