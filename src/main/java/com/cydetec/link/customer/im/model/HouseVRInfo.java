package com.cydetec.link.customer.im.model;

import java.io.Serializable;

/**
 * Serializable, but houseInfo's type is not, so serializing with a non-null houseInfo fails.
 */
public class HouseVRInfo implements Serializable {
    public boolean permission;
    public String vrUrl;
    public HouseVRBean houseInfo;
}
