/*
 * Holds a title and content for a validation result, together with a boolean flag.
 */
package com.cydetec.link.house.business.bean;

public class BusinessValidateVo {

    public boolean isZiroom;
    public String title;
    public String content;

}
