package com.cydetec.link.platform.self.entity;

/**
 * One recently used identity; the flat fields give the city and company used when it was picked.
 */
public class RecentSwitch {

    /**
     * 角色岗位id
     * 启用查看，身份切换枚举
     * positionCode
     */
    public String roleCode;

    /**
     * 角色岗位名称
     * 选择岗位名称
     * positionName
     */
    public String roleName;

    /**
     * 角色id所属的bid的选项key
     * 启用查看，身份切换枚举
     * optionKey
     */
    public String optionKey;

    /**
     * 角色id所属的企业code或判断
     * 启用查看，身份切换枚举
     * optionValue
     */
    public String optionValue;

    /**
     * 业务名字
     * 1.当前业务（i无用appIdList长度为1） 2.其他业务（显示1个，其余“等x个业务”，点击隐藏业务，申诉框）
     * 业务名称集合：去除当前,显示一个，其余等业务名称总数
     * appIdList
     */
    public String businessName;

    /**
     * 登陆城市code【业务code】
     * cityCode
     */
    public String flatCityCode;

    /**
     * 登陆城市名称【业务code】
     * 显示城市名称
     * cityName
     */
    public String flatCityName;

    /**
     * 登陆企业code【业务code】
     * compCode
     */
    public String flatCompanyCode;

    /**
     * 登陆企业名称【业务code】
     * 显示企业名称
     * compCodeName
     */
    public String flatCompanyName;

    /**
     * 切换时间
     * 时间戳转日期
     * switchTime
     */
    public String switchTime;

}
