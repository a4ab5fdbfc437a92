/*
 * Card info carrying the bias vo that the presenter copies from the detail's biasBizCircleInfo.
 */
package com.cydetec.link.customer.analysis.card.cardinfo;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisBiasVo;

public class BizBiasCardInfo extends CardInfo {

    // 偏向商圈
    public CustomerAnalysisBiasVo biasBizCircleInfo;

}
