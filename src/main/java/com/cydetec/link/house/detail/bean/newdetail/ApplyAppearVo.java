/*
 * A listing code plus integer codes for apply type, verification type, channel and entrance.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class ApplyAppearVo {
    public String housedelCode;
    public int applyType;
    public int verficateType;
    public int channel;
    //0-house-widget-add; 1-house-detail-recommend;
    public int entranceType;
}
