package com.cydetec.link.customer.input.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

/**
 * 概述：       NATIVE-客户需求列表
 */

public class DemandInputOptionsVo implements Serializable {

    private static final long serialVersionUID = -4295567846924456665L;

    //需求结构：
    //id: 客户需求字段（“需求”字段意味着一些类似出售、出租、求购、求租的枚举值），
    //value: 二级表单页枚举值（当前没有的二级表单则为空）
    //name: 一级表单页名字
    //data:子类
    public List<CustomerOptions> demand;

}
