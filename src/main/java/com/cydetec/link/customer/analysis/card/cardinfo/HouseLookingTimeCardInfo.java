/*
 * Card info wrapping the house looking time vo; the presenter adds it only when the detail has
 * one.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisHouseLookingTimeVo;

public class HouseLookingTimeCardInfo extends CardInfo {

    // 看房时间
    public CustomerAnalysisHouseLookingTimeVo houseLookingTime;

}
