package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/**
 * Details of one house holder broker.
 */
public class HouseHolderInfo implements Serializable {

    public String houseCode;

    public String brokerUid;

    public String headImageAddress;

    public String brokerName;

    public String roleDesc;

    public String phone;

}
