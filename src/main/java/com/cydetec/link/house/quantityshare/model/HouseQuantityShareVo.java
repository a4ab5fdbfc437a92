/*
 * A selectable house list entry plus its editable recommendation reason text.
 */
package com.cydetec.link.house.quantityshare.model;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

/**
 * 量推列表数据模型
 */
public class HouseQuantityShareVo extends HouseSelectListVo {

    public String recommendation;
}
