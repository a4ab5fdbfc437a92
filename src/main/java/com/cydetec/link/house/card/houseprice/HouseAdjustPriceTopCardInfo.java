/*
 * Data type for the static header card, whose CardContent declares no fields.
 */
package com.cydetec.link.house.card.houseprice;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;

public class HouseAdjustPriceTopCardInfo extends CommonCardInfo<HouseAdjustPriceTopCardInfo.CardContent> {

    public class CardContent {
    }
}
