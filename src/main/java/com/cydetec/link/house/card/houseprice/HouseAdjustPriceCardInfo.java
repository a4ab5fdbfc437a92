/*
 * Card data for the price-change list, wrapping one PriceChangeVo as its content.
 */
package com.cydetec.link.house.card.houseprice;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.house.detail.bean.PriceChangeVo;

public class HouseAdjustPriceCardInfo extends CommonCardInfo<PriceChangeVo> {
}
