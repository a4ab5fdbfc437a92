/*
 * Extends the name/value base option with colors, a subtitle, a pre-jump toast, a refresh flag and
 * two selectors. redirectType takes its values from ClickEventType, and type holds one of the
 * string constants in Type that names the specific action.
 */
package com.cydetec.link.customer.newdetail.entity;

/**
 * 客户详情区选项
 */

public class CustomerDetailOptionVo extends CustomerDetailBaseOptionVo {
    /**
     * 跳转类型，取值见ClickEventType
     */
    public int redirectType;
    /**
     * 按钮action类型
     */
    public String type;
    /**
     * bgColor
     */
    public String backgroundColor;
    /**
     * textColor
     */
    public String textColor;
    /**
     * 子标题
     */
    public String subTitle;
    /**
     * 跳转前toast
     */
    public String toast;
    /**
     * 操作结果如果成功是否需要刷新列表
     */
    public boolean refresh;

    /**
     * ClickEventType starts at 1, so a redirectType left at Java's int default of 0 matches none
     * of its values.
     */
    public interface ClickEventType {
        /**
         * toast
         */
        int TOAST = 1;
        /**
         * 跳转老链接
         */
        int INTENT = 2;
        /**
         * 弹出dialog
         */
        int DIALOG = 3;
    }

    /**
     * Constant names do not always mirror their values, for example BOOK_SHOW is "bookshow" and
     * SECOND_VR_SHOW is "vrShow_buyCommonHouse", so match a type field against the value, not the
     * name.
     */
    public interface Type {
        /**
         * 推荐新房
         */
        String RECOMMENND_NEW_HOUSE = "recommendNewHouse";
        /**
         * 到本地录新房
         */
        String RECOMMEND_NEW_HOUSE_CUSTOMER = "recommendNewHouseCustomer";
        /**
         * 到本地录二手房
         */
        String RECOMMEND_SECOND_HHAND_CUSTOMER = "recommendSecondHandCustomer";
        /**
         * 日志
         */
        String TALK = "talk";
        /**
         * 到预约看房模块
         */
        String BOOK_SHOW = "bookshow";
        /**
         * 虚拟带看新房
         */
        String NEW_HOUSE_VR_SHOW = "vrShow_newHouse";
        /**
         * 虚拟带看二手房
         */
        String SECOND_VR_SHOW = "vrShow_buyCommonHouse";
        /**
         * 报告列表
         */
        String REPORT_RECORD = "reportRecord";
        /**
         * 添加报备
         */
        String ADD_REPORT = "addReport";
        /**
         * 取消LocalGuide
         */
        String CANCLE_LOCALGUIDE = "cancelLocalGuide";
    }
}
