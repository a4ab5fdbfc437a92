/*
 * Models one row of the customer detail base section as a tagged record. An int type, one of the
 * TYPE_ constants from 1 to 5, sits beside optional payload fields for base info, a single-column
 * card, bottom buttons and demand tabs. The nested classes give the shapes of those payloads, and
 * ItemVo is the shared element type for their lists.
 */
package com.cydetec.link.customer.newdetail.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 底层简略信息
 */

public class BaseInfoItem {

    /**
     * Type has SOURCE retention, so it serves only at compile time and leaves nothing in the
     * runtime class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    public static final int TYPE_BASE = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_WATCH_RECORD = 3;
    public static final int TYPE_BOTTOM_BTNS = 4;
    public static final int TYPE_DEMAND_TABS = 5;
    /**
     * 类型
     */
    public int type;
    /**
     * 基本信息
     */
    public CustomerBaseInfo customerBaseInfo;
    /**
     * 带查看更多的单列单行信息
     */
    public SingleColumnCard singleColumnCard;
    /**
     * 按钮
     */
    public BottomButtons bottomButtons;
    /**
     * tab切换的信息
     */
    public List<DemandTabItem> demandTabs;

    public class SingleColumnCard {

        public String title;
        public List<ItemVo> list;
        public ItemVo more;
    }

    public class BottomButtons {

        public List<ItemVo> leftList;

        public List<ItemVo> rightList;
    }

    /**
     * BottomType constants are strings, unlike the int TYPE_ constants, so they are comparable
     * with String fields such as ItemVo.type and not with the int row type.
     */
    public static class BottomType {
        public static final String remark = "remark";
        public static final String contact = "contact";
        public static final String showing = "showing";
        public static final String more = "more";
    }

    public class ItemVo {
        public String type;
        public String name;
        public String value;
        public String icon;
        public String color;
    }

    public class CustomerBaseInfo {

        public int limitLine;
        public List<ItemVo> list;
    }


    public class DemandTabItem {

        public String name;
        public String delegateType;
        public String delegateBrand;
    }

}
