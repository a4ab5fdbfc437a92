/*
 * Summary of one accompanied showing: id, date, start and end time and house count, all as
 * strings.
 */
package com.cydetec.link.customer.bookshow.model;

public class BookShowVo {
    /**
     * 陪看id
     */
    public String id;
    /**
     * 带看日期
     */
    public String date;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 带看房源数量
     */
    public String houseCount;

}
