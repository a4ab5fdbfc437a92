/*
 * Public-field data holder for a banner card's picture, action and codes.
 */
package com.cydetec.alliance.common.model.platform;

public class BannerCardBean {

    public String action;
    public String orderCode;
    public String picUrl;
    public String sourceCode;

}
