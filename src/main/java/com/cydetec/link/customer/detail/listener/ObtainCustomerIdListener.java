/*
 * Callback supplying a customer's id, ucid and analysis type list to its caller.
 */
package com.cydetec.link.customer.detail.listener;

import com.cydetec.link.customer.newdetail.entity.CustomerAnalysisTypeInfoVo;

import java.util.List;

/**
 * 客源ID
 */
public interface ObtainCustomerIdListener {
    public String getCustomerId();

    public String getCustomerUcid();

    public List<CustomerAnalysisTypeInfoVo> getAnalysisTypeList();

}
