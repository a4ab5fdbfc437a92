/*
 * Plain field holder for the detail view of one contract, gathering contract identity, house and
 * party data, status as key plus text, signing details, navigation links with their captions, and
 * per-user permission flags. Unlike ContractVo's payment siblings it is not Serializable.
 * totalPrice is a float, so large totals keep only about seven significant digits.
 */
package com.cydetec.link.platform.contract.model;

public class ContractDetailVo {
    /**
     * Sale report states numbered 0, 1 and 2 as plain int constants, so any int can be compared
     * against them but nothing enforces them.
     */
    public static final int SALE_REPORT_STATUS_GONE = 0;
    public static final int SALE_REPORT_STATUS_EDIT = 1;
    public static final int SALE_REPORT_STATUS_SHOW = 2;
    /**
     * 合同Id
     */
    public String id;
    /**
     * 合同编号
     */
    public String contractNo;
    /**
     * 成交编号
     */
    public String customerNo;
    /**
     * 房源图片
     */
    public String houseImg;
    /**
     * 房屋地址
     */
    public String houseAddress;
    /**
     * 合同总价
     */
    public float totalPrice;
    /**
     * 客户姓名
     */
    public String customerName;
    /**
     * 业主姓名
     */
    public String ownerName;
    /**
     * 创建时间
     */
    public String createdTime;
    /**
     * 合同状态key
     */
    public int statusKey;
    /**
     * 合同状态value
     */
    public String statusValue;
    /**
     * 业主电话
     */
    public String ownerPhone;
    /**
     * 客户电话
     */
    public String customerPhone;
    /**
     * 厅功能状态
     */
    public int jaguarStatus;
    /**
     * 厅功能跳转链接
     */
    public String jaguarUrl;
    /**
     * 交易方式，买卖or租赁
     */
    public String tradeTypeValue;
    /**
     * 公司签约人姓名
     */
    public String signUserName;
    /**
     * 公司签约人所在门店
     */
    public String signOrgName;
    /**
     * 签约时间
     */
    public String signTime;
    /**
     * 合同页数
     */
    public int contractPageCount;
    /**
     * 买房原因
     */
    public String buyHouseReason;
    /**
     * 想卖房原因
     */
    public String sellHouseReason;
    /**
     * 删除原因key
     */
    public int delType;
    /**
     * 业绩跳转url
     */
    public String performanceUrl;
    /**
     * 业绩描述Text
     */
    public String performanceText;
    /**
     * 产权赋权展示配置
     */
    public Property property;
    /**
     * 是否拥有退款权限
     */
    public boolean refundPermission;
    /**
     * 是否拥有归类权限
     */
    public boolean collectionPermission;
    /**
     * 是否拥有实缴款权限
     */
    public boolean paidUpSwitch;

    /**
     * Static nested class, so it can be built without a ContractDetailVo; the property field stays
     * null until it is assigned.
     */
    public static class Property{
        /**
         * 产品配置url
         */
        public String propertyUrl;
        /**
         * 产权公赋文案
         */
        public String propertyText;
    }
}
