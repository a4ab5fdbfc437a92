/*
 * A message string with an integer status code.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class HouseDetailRiskInfoVo {

    public String message;
    public int status;
}
