/*
 * Base details of a house. HouseInfo carries room counts, sizes and the chosen orientations with
 * their options, and OwnerInfo carries contact data plus another contact's relation with its
 * options. Four boolean flags sit beside them, one for each of frame, orientation, owner and size.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class HouseBaseDetailVo {
    public HouseInfo houseInfo;
    public OwnerInfo ownerInfo;
    public boolean modifyFramePermission;
    public boolean modifyOrientationPermission;
    public boolean modifyOwnerPermission;
    public boolean modifySizePermission;

    public static class HouseInfo {
        public String id;
        public int bedroomAmount;
        public int cookroomAmount;
        public int parlorAmount;
        public int toiletAmount;
        public String indoorSize;
        public String size;
        public List<CustomerOptions> orientation;
        public List<CustomerOptions> orientationOptions;
    }

    /**
     * Value-name pair reused for orientations and contact relations, covering both the selected
     * values and the option lists.
     */
    public static class CustomerOptions {
        public String value;
        public String name;
    }

    public static class OwnerInfo {
        public String name;
        public List<String> phoneList;
        public String wechat;
        public String homePhone;
        public String linkerOtherName;
        public CustomerOptions linkerOtherRelation;
        public String linkerOtherMobilePhone;
        public List<CustomerOptions> linkerOtherRelationOptions;
    }
}
