/*
 * Holds a titled list of demand-type options, each with a name, message, value, optional URL and
 * an int action code from ACTION.
 */
package com.cydetec.link.customer.newdetail.entity;

import java.util.List;

/**
 * 录客户需求
 */

public class CustomerDemandTypeListVo {
    /**
     * 标题
     */
    public String title;
    /**
     * 选项列表
     */
    public List<CustomerDemandTypeItemVo> list;

    /**
     * ACTION codes are plain ints; TOAST_MSG is -1, so it cannot collide with the navigation codes
     * 1 to 3.
     */
    public interface ACTION {
        /**
         * 弹toast
         */
        int TOAST_MSG = -1;
        /**
         * 去二手房录入
         */
        int GO_TO_SECONDHAND_INPUT = 1;
        /**
         * 去二手房带看
         */
        int GO_TO_SECONDHAND_BOOKSHOW = 2;
        /**
         * 去新房录入
         */
        int GO_TO_NEWHOUSE_INPUT = 3;
    }

    public static class CustomerDemandTypeItemVo {

        /**
         * 选项区名字
         */
        public String name;
        /**
         * 提示信息
         */
        public String msg;
        /**
         * 元数据
         */
        public String value;
        /**
         * action行为
         */
        public int action;
        /**
         * URL跳转页面地址
         */
        public String url;
    }
}
