/*
 * Plain holder of four public string fields, with no behavior of its own.
 */
package com.cydetec.guideroom.bean;

public class DynamicGuideBean {

    public String text;
    public String timestamp;
    public String houseCode;
    public String sop;
}
