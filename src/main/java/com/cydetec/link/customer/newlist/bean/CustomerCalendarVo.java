/*
 * Calendar entry data: a jump link and the tip text for its new label.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerCalendarVo {
    public String url;//跳转链接
    public String tips;//新标签提示语
}
