/*
 * Groups a cooperating holder, the house holder, aggregated accompany-serve data and a
 * clash-customer button flag in one serializable object.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class AccompanyAndServe implements Serializable {
    public CooperateHolderInfoList.CooperateHolderInfo cooperateHolderInfo;
    public HouseHolderInfo houseHolderInfo;
    public AccompanyServeAggInfo accompanyServeAggInfo;
    public boolean clashCustomerButton;
}
