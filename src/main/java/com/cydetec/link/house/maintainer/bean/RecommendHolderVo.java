/*
 * Serializable data for one recommended holder, which HouseMaintainerAdapter binds into a row. The
 * counts are kept as strings, and distance is held both as text and as a float.
 */
package com.cydetec.link.house.maintainer.bean;

import java.io.Serializable;

/**
 * 推荐维护人信息
 */
public class RecommendHolderVo implements Serializable {
    public String code;
    public String ucid;
    public String name;
    public String photo;
    public String phone;
    public String source;
    public String grade;
    public String orgName;

    public String distance;
    public float distanceValue;
    public String showNum;
    public String capacityHold;
}
