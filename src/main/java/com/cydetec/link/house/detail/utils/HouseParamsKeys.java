/*
 * Collects the string keys for house fields such as house id, follow-up reason, owner contact
 * details, room counts, areas, phone numbers, tags and orientation. They are plain constants here,
 * so each value must match the name used wherever the fields are read or written.
 */
package com.cydetec.link.house.detail.utils;

public class HouseParamsKeys {
    /**
     * houseId
     */
    public static final String KEY_HOUSEID = "houseId";
    /*
      待跟进原因
     */
    public static final String KEY_REASON = "reason";
    /*
     业主名字
     */
    public static final String KEY_LINKEROTHERNAME = "linkerOtherName";
    /*
     业主手机
     */
    public static final String KEY_LINKEROTHERMOBILEPHONE = "linkerOtherMobilePhone";
    /*
     和贝壳经纪人关系
     */
    public static final String KEY_LINKEROTHERRELATION = "linkerOtherRelation";
    /**
     * 室内面积
     */
    public static final String KEY_INDOOR_SIZE = "indoorSize";


    /**
     * Key for the bedroom count, grouped with the parlor, kitchen and toilet count keys below.
     */
    public static final String KEY_BEDROOMAMOUNT = "bedroomAmount";
    /**
     * 客厅
     */
    public static final String KEY_PARLORAMOUNT = "parlorAmount";
    /**
     * 厨房
     */
    public static final String KEY_COOKROOMAMOUNT = "cookroomAmount";
    /**
     * 卫生间
     */
    public static final String KEY_TOILETAMOUNT = "toiletAmount";
    /**
     * 电话
     */
    public static final String KEY_PHONELIST = "phoneList";
    /**
     * 固话
     */
    public static final String KEY_HOMEPHONE = "homePhone";
    /**
     * 微信
     */
    public static final String KEY_WECHAT = "wechat";
    /**
     * 放盘标签
     */
    public static final String KEY_TAGS = "tags";
    /**
     * 建筑面积
     */
    public static final String KEY_SIZE = "size";
    /**
     * 朝向
     */
    public static final String KEY_ORIENTATION = "orientation";
    /**
     * 业主名字
     */
    public static final String KEY_NAME = "name";
}
