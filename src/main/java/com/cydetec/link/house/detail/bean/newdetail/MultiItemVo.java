/*
 * Groups several SingleItemVo rows into one multi-line item.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class MultiItemVo {
    public List<SingleItemVo> singleLineItemList;
}
