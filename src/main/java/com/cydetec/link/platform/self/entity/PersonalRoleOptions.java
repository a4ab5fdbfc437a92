package com.cydetec.link.platform.self.entity;

import java.util.List;

/**
 * 当前用户在贝壳UC账号下的所有企业身份及其关联的bid(身份切换使用, 一个身份对应一个bid)
 */
public class PersonalRoleOptions {
    /**
     * 用户基础信息
     */
    public Info info;

    /**
     * 身份选项列表
     */
    public List<Role> list;


    /**
     * Basic profile of the current user shown alongside the role options.
     */
    public static class Info {
        public String userCode;
        public String avatar;
        public String name;
        public String orgName;
        public String positionName;
    }

    /**
     * Role.
     * - cityCodes 操作的城市code identity=1跟identity=2需要赋值城市code。
     * - companyCodes 操作的公司code identity=1跟identity=2需要赋值公司code。
     */
    public static class Role {
        /**
         * 角色id跳转权限(用于跳转移动工作台)
         */
        public String jumpUrl;

        /**
         * 角色名称:该角色id的简单描述
         * 业务文案
         * 角色名称
         */
        public String desc;

        /**
         * 角色id
         * 业务code
         * roleCode
         */
        public String roleCode;

        /**
         * 角色code的中文名
         */
        public String roleName;

        /**
         * BidPack.optionKey
         */
        public String optionKey;

        /**
         * 城市Code或企业code或岗位code
         */
        public String optionValue;

        /**
         * 属于该岗位的城市code(身份切换默认使用的城市code, 岗位维度下身份切换使用切换结果返回的城市code)
         */
        public List<String> cityCodes;
        /**
         * 属于该岗位的企业id(身份切换默认使用的企业id, 岗位维度下身份切换使用切换结果返回的企业id)
         */
        public List<String> companyCodes;

        /**
         * if identify=1    cityCodes或companyCodes中flag = 1的元素
         * if identify=2    则optionKey对应的bid[业务code]
         * if identify=3    岗位列表第一项[业务code]
         */
        public String flatCityCode;
        /**
         * if identify=1    优先选择登陆城市, 其次选择默认城市
         * if identify=2    优先选择登陆企业, 其次选择默认企业,再其次选择返回的第一个企业
         * if identify=3    optionKey对应的岗位列表第一项[业务code]
         */
        public String flatCompanyCode;

        /**
         * 岗位列表[业务code]
         */
        public List<String> positionCodes;
        /**
         * 应用id
         */
        public String appId;
    }
}
