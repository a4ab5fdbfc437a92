/*
 * Search result holding two ListVo pages of CustomerVo: customer and dealedCustomer.
 */
package com.cydetec.link.customer.common.model;

import com.cydetec.alliance.common.model.ListVo;

/**
 * @desc 客源筛选列表返回体
 */

public class CustomerSearchVo {

    public ListVo<CustomerVo> customer;
    public ListVo<CustomerVo> dealedCustomer;

}
