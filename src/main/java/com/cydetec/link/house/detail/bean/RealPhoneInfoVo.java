/*
 * Two phone lists: owner numbers, and other numbers read from "otherPhones" into linkmanPhones.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RealPhoneInfoVo {
    public List<String> ownerPhones;
    @SerializedName("otherPhones")
    public List<String> linkmanPhones;

}
