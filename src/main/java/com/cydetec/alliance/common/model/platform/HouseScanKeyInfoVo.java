package com.cydetec.alliance.common.model.platform;

import java.io.Serializable;

/**
 * The key of a house as its QR code tells it: status (0 lent out; below 0 no key action), who
 * holds it, and the house.
 */
public class HouseScanKeyInfoVo implements Serializable {

    public int status;
    public String holderId;
    public String holderName;
    public String address;
    public String room;
    public double area;
    public int delType;
    public double price;
}
