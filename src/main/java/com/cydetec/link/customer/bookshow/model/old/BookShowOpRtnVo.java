/*
 * Deprecated result of a booked-showing operation: success flag, code, message and the returned
 * showing.
 */
package com.cydetec.link.customer.bookshow.model.old;

@Deprecated
public class BookShowOpRtnVo {
    public static final int BOOKSHOW_EXCEED = 5;
    public boolean result;
    public int code;
    public String message;
    public OldBookShowVo data;
}
