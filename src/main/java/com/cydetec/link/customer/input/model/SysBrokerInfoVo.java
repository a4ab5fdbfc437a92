/*
 * Holds data for a broker user: identity and contact fields, position and organisation codes,
 * acceptance flags, and workload counts. No field has a SerializedName, so Gson matches JSON keys
 * to the field names exactly. Renaming a field therefore changes its key.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;

public class SysBrokerInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户ID
     */
    public String id;
    /**
     * 用户账号
     */
    public String account;
    /**
     * 用户名称
     */
    public String name;
    /**
     * 用户英文编码，和微信工号一直
     */
    public String userCode;
    /**
     * 移动端手机号码
     */
    public String mobile;

    /**
     * 用户岗位编码，可查到岗位详情
     */
    public String positionCode;

    /**
     * 用户岗位类型
     */
    public String typeDesc;
    /**
     * 头像
     */
    public String img;
    /**
     * 组织机构编码，可查到门店数据或者产业线数据
     */
    public String orgCode;

    /**
     * 组织机构名字，默认显示的名字
     */
    public String orgName;
    /**
     * 账号用途，和岗位类型不同，是真正的岗位类型，跟业务相关
     */
    public String level;
    /**
     * 账号用途名字
     */
    public String compCode;

    public boolean positionStatus;
    /**
     * 30天内带看量
     */
    public int show30;
    /**
     * 90天内转交量
     */
    public int transfer90;
    /**
     * 是否允许接单
     */
    public boolean canAccept;
    /**
     * 接收新客是否达到上限
     */
    public boolean isReachAcceptLimit;
    /**
     * con门店详细地址
     */
    public String officeAddress;
}
