/*
 * Plain holder for a booking record: a person's name, a start time as text, an organization and a
 * user id.
 */
package com.cydetec.link.house.detail.bean;

public class HouseBookVo {
    public String name;
    public String startTime;
    public String orgName;
    public String ucId;

}
