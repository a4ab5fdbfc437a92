/*
 * Card info wrapping the expected price vo; the presenter adds it only when the detail has one.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisExpectedPriceVo;

public class ExpectedPriceCardInfo extends CardInfo {

    // 预期价格
    public CustomerAnalysisExpectedPriceVo expectedPriceInfo;

}
