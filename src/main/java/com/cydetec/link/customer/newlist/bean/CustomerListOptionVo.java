/*
 * Option row for a customer list card; it adds an icon kind and an action type to the base detail
 * option, and ActionType and IconType list the string codes these fields use.
 */
package com.cydetec.link.customer.newlist.bean;

import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;

public class CustomerListOptionVo extends CustomerDetailBaseOptionVo {

    public String icon;//图标类型
    public String type;//1:IM;2:拨打;3:写跟进;5:入组;7:领取;8：放入购物车

    public static interface ActionType {
        /**
         * Codes are compared as strings; 4 and 6 have no constant here.
         */
        String IM_TYPE = "1", CALL_TYPE = "2", WRITE_FOLLOW_UP = "3", GROUP = "5", PICK = "7", HOUSE_CART = "8";
    }

    public static interface IconType {
        String COMMON_HOUSE="commonHouse",SHOP="shop",COMMERCIAL="commercialResidential",NEW_HOUSE="newHouse";

    }
}
