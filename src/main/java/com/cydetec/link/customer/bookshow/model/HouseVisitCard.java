/*
 * Plain holder of one house's display and contact data: name, total price, room counts, area,
 * floor and total floors, orientation, recent visit time and phone. TimeConflictHouseAdapter reads
 * every field except id to fill one row.
 */
package com.cydetec.link.customer.bookshow.model;

public class HouseVisitCard {

    /**
     * demandId
     */
    public String id;

    /**
     * 名称
     */
    public String name;

    /**
     * 总价
     */
    public float totalPrice;

    /**
     * 卧室数量
     */
    public int bedroomAmount;

    /**
     * 客厅数量
     */
    public int parlorAmount;

    /**
     * 厨房数量
     */
    public int cookroomAmount;

    /**
     * 卫生间数量
     */
    public int toiletAmount;

    /**
     * 面积
     */
    public float area;

    /**
     * 所在层
     */
    public int floor;

    /**
     * 总楼层
     */
    public int totalFloor;

    /**
     * 朝向
     */
    public String face;

    /**
     * 最近一次带看时间
     */
    public String recentVisitTime;

    /**
     * 联系人电话
     */
    public String mobile;
}
