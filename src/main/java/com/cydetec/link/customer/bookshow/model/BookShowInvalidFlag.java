/*
 * Invalid marker for a showing: an int flag and its description text.
 */
package com.cydetec.link.customer.bookshow.model;

public class BookShowInvalidFlag {

    /**
     * 无效标记
     */
    public int invalidFlag;
    /**
     * 无效描述
     */
    public String invalidDesc;

}
