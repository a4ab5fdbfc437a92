/*
 * Deprecated pair of filter condition sets for showings and booked showings, plus a default item.
 */
package com.cydetec.link.customer.bookshow.model.old;

@Deprecated
public class CustomerConditionListVo {

    public CustomerConditionVo show;
    public CustomerConditionVo bookshow;
    public int defaultItem;
}
