/*
 * Wraps the single signing link returned for a signing session.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class SignInfoVo {

    /**
     * 签约链接
     */
    public String url;
}
