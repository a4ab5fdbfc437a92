package com.cydetec.link.customer.im.model;

import java.io.Serializable;

/**
 * Serializable together with its houseInfo.
 */
public class HouseVRInfo implements Serializable {
    public boolean permission;
    public String vrUrl;
    public HouseVRBean houseInfo;
}
