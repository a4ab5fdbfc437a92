/*
 * Figures for a sale report on one contract; unlike SaleReportDetailVo, it is not Serializable.
 */
package com.cydetec.link.platform.contract.model;

public class SaleReportDetail {
    /**
     * Two contract type values, 1 and 2, matching ContractVo.TYPE_BUY and TYPE_RENT by number;
     * contractType is a plain int and does not enforce them.
     */
    public static final int CONTRACT_TYPE_BUY = 1;
    public static final int CONTRACT_TYPE_RENT = 2;
    public String id;
    public String contractId;
    public int contractType;
    //房屋地址
    public String houseAddr;
    //实收佣金
    public int commission;
    //带看单数
    public int daikanCount;
    //成交周期
    public int transactionCycle;
    //房屋面积
    public float houseArea;
    //卖房or出租
    public String houseRoleName;
    //本家头像
    public String custRoleName;
    //委托来源
    public String delSourceFirstValue;
    public String delSourceSecondValue;
    //本店合同数
    public int orgContractNum;
    //合同提报时间
    public long contractCreateTime;
    //战报词句
    public String slogan;
    //经纪人
    public String managerName;
}
