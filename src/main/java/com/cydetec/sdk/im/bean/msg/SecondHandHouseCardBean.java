package com.cydetec.sdk.im.bean.msg;

/**
 * The second-hand house card sent in an IM message.
 */
public class SecondHandHouseCardBean {
    public String houseCode;
    /** 1 sale, 2 rent. */
    public int houseType;
    public String houseName;
    public String houseImgUrl;
    public int houseBedroomCount;
    public int houseHallCount;
    public double area;
    public String orientation;
    /** Monthly rent for rent, yuan for sale. */
    public int price;
    public String schemeUrl;
}
