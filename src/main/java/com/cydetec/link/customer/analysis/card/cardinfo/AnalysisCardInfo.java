/*
 * Holds one customer analysis card vo, which the presenter adds as the first card of the list.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;

public class AnalysisCardInfo extends CardInfo {

    public CustomerAnalysisCardVo customerAnalysisCardVo;

}
