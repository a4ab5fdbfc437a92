/*
 * Search option data for the customer list: general config options plus business-type options.
 */
package com.cydetec.link.customer.newlist.bean;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * 客户搜索项数据
 */
public class CustomerFirstSearchVo {

    public List<ConfigVo> list;
    /**
     * 业务类型选项
     */
    public List<ConfigVo> coopTypeList;

}
