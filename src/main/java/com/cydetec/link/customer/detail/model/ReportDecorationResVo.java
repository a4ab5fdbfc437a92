package com.cydetec.link.customer.detail.model;

/**
 * 催签View VO
 */
public class ReportDecorationResVo {


    /**
     * link : /company/help.html
     */

    public String link;
}
