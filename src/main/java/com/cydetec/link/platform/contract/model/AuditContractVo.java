/*
 * Plain field holder for one contract in an audit list, combining contract facts, the submitting
 * staff member and their organization, audit timestamps and a link to the detail page. It is not
 * Serializable, unlike the attachment models, and price is a float, so large amounts keep only
 * about seven significant digits.
 */
package com.cydetec.link.platform.contract.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class AuditContractVo {

    /**
     * 合同id
     */
    public String id;
    /**
     * 合同编号
     */
    public String contractNo;
    /**
     * 房源地址
     */
    public String address;
    /**
     * 客户姓名
     */
    public String customerName;
    /**
     * 业主姓名
     */
    public String ownerName;
    /**
     * 标签数组
     */
    public List<TagItemVo> tags;
    /**
     * 交易金额
     */
    public float price;
    /**
     * 审核申请时间
     */
    public String auditApplyDate;
    /**
     * 审核时间
     */
    public String auditDate;
    /**
     * 区域
     */
    public String areaName;
    /**
     * 合同类型，租赁或买卖
     */
    public String tradeType;
    /**
     * 工号
     */
    public String userId;
    /**
     * 姓名
     */
    public String userName;
    /**
     * 大区机构
     */
    public String orgName;
    /**
     * 是否区块链项目
     */
    public boolean isBlock;
    /**
     * 详情跳转链接
     */
    public String detailUrl;
    /**
     * Shares its name and int type with delType in ContractVo and ContractDetailVo; no constants
     * here define its values.
     */
    public int delType;
}
