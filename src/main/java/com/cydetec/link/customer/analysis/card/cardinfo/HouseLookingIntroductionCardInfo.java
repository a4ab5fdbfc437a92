/*
 * Card info wrapping the house looking vo; the presenter adds it only when the detail has one.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisHouseLookingVo;

public class HouseLookingIntroductionCardInfo extends CardInfo {

    // 找房介绍
    public CustomerAnalysisHouseLookingVo houseLooking;

}
