/*
 * Top-level data for the customer detail base section: customer identity fields, rate, tags and
 * the list of BaseInfoItem rows.
 */
package com.cydetec.link.customer.newdetail.entity;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

/**
 * 客户详情-底层主接口
 */

public class BaseInfoVo {

    public String customerId;
    public String name;
    public int rate;
    public String sexIcon;
    public String customerUid;
    public List<BaseInfoItem> list;
    public List<TagItemVo> tags;
}
